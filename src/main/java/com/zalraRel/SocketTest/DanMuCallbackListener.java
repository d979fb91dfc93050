/*
 * Receives server replies through ResponseCallback and hands only onResponse replies on to
 * DanMuSender.handleResponse with the stored Context; the notify, frame, status and error
 * callbacks do nothing. Data must be non-null, since its length is logged after handling.
 */
package com.zalraRel.SocketTest;

import android.content.Context;
import android.util.Log;

import com.alnoVo.DanMuKu.Network.DanMuSender;
import com.alnoVo.Utils.Logger;
import com.alnoVo.download.net.MessageFrame;
import com.alnoVo.download.net.ResponseCallback;

public class DanMuCallbackListener implements ResponseCallback {
    /**
     * The Context passed to handleResponse with every reply.
     */
    final Context activity;

    public DanMuCallbackListener(Context testIMActivity4) {
        this.activity = testIMActivity4;
    }

    @Override
    public void onNotify(int code, byte[] Data) {
    }

    @Override
    public void onResponse(int code, byte[] Data) {
        Log.e("触发回调2", "触发回调2!");
        DanMuSender.handleResponse(this.activity, code, Data);
        Logger.log("devtester",""+Data.length);
    }

    @Override
    public void onMessageFrame(MessageFrame messageFrame) {
    }

    @Override
    public void onStatusChanged(int statusCode) {
    }

    @Override
    public void onError(int statusCode, int Errorcode, byte[] data) {
    }
}
