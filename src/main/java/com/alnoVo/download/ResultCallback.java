/*
 * Parses an HTTP response into a Packet on the AccountManager and posts it to that manager's
 * handler; a null or unparseable body sends message 1, the failure code.
 */
package com.alnoVo.download;

import android.os.Message;

import com.alnoVo.download.http.HttpCallback;
import com.zalraRel.proto.Packet;

class ResultCallback implements HttpCallback {
    
    final AccountManager owner;

    ResultCallback(AccountManager manager) {
        super();
        owner = manager;
    }

    @Override
    public void onResponse(byte[] data) {
        if (data != null) {
            try {
                owner.response = Packet.parseFrom(data);
                // what stays 0, the success path in the handler, and the message carries no phone
                // data.
                Message msg = owner.handler.obtainMessage();
                msg.obj = owner.response;
                owner.handler.sendMessage(msg);

            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                e.printStackTrace();
                owner.handler.sendEmptyMessage(1);
            }

        } else {
            owner.handler.sendEmptyMessage(1);
        }
    }
    
}
