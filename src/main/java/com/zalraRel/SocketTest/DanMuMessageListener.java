/*
 * Follows the same response path as DanMuCallbackListener, but logs the payload length before
 * handing the reply to DanMuSender.handleResponse, so a null Data throws before any handling
 * happens; the other four callbacks are empty.
 */
package com.zalraRel.SocketTest;

import android.content.Context;
import com.alnoVo.DanMuKu.Network.DanMuSender;
import com.alnoVo.Utils.Logger;
import com.alnoVo.download.net.MessageFrame;
import com.alnoVo.download.net.ResponseCallback;

public class DanMuMessageListener implements ResponseCallback {
    /**
     * The Context handed to handleResponse with every reply.
     */
    final Context activity;

    public DanMuMessageListener(Context testIMActivity4) {
        this.activity = testIMActivity4;
    }

    @Override
    public void onNotify(int code, byte[] Data) {
    }

    @Override
    public void onResponse(int code, byte[] Data) {
        Logger.log("devtesterMessage",""+Data.length);
        DanMuSender.handleResponse(this.activity, code, Data);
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
