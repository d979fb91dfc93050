/*
 * Turns a phone verification response into a Packet stored on the AccountManager and posts it to
 * that manager's handler, adding the phone number and SMS code in the message data for the next
 * screen.
 */
package com.alnoVo.download;

import android.os.Bundle;
import android.os.Message;

import com.alnoVo.download.http.HttpCallback;
import com.zalraRel.proto.Packet;

class PhoneCodeCallback implements HttpCallback {

    final AccountManager owner;
    final String phoneNum;
    final String smsCode;

    PhoneCodeCallback(AccountManager manager, String phoneNum, String smsCode) {
        super();
        owner = manager;
        this.phoneNum = phoneNum;
        this.smsCode = smsCode;

    }

    @Override
    public void onResponse(byte[] data) {
        if (data != null) {
            try {
                owner.response = Packet.parseFrom(data);
                // obtainMessage leaves what at 0, which the handler treats as a response; a null
                // body sends 1, the failure code.
                Message msg = owner.handler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putString("phonenum", phoneNum);
                bundle.putString("code", smsCode);
                msg.setData(bundle);

                msg.obj = owner.response;
                owner.handler.sendMessage(msg);

            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // A body that cannot be parsed only prints the stack trace; no message is sent.
                e.printStackTrace();
            }

        } else {
            // fail
            owner.handler.sendEmptyMessage(1);
        }
    }

}
