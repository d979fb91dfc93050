/*
 * Maps the -1 from ReplyCodes to 2. Every other result code, 0 included, is sent unchanged as the
 * message's what.
 */
package com.alnoVo.Utils;

import android.os.Handler;

import com.alnoVo.download.http.HttpCallback;

/** Hands the result of setting the nickname to the handler; 2 when there was no reply. */
class QueryUserInfoCallback implements HttpCallback {
    final Handler handler;

    QueryUserInfoCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onResponse(byte[] data) {
        int result = ReplyCodes.result(data);
        handler.sendEmptyMessage(result == -1 ? 2 : result);
    }
}
