/*
 * Turns the reply to a user-info request into a single message code for a Handler.
 */
package com.alnoVo.Utils;

import android.os.Handler;

import com.alnoVo.download.http.HttpCallback;

/** The result of resetting the password: 0 done, 1004 session expired, 6 no reply, 3 refused. */
class SubmitUserInfoCallback implements HttpCallback {
    final Handler handler;

    SubmitUserInfoCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onResponse(byte[] data) {
        int result = ReplyCodes.result(data);
        // Only 0 and 1004 pass through. The -1 from ReplyCodes.result becomes 6, and every other
        // code becomes 3; for example 5 gives 3.
        handler.sendEmptyMessage(result == -1 ? 6 : result == 0 || result == 1004 ? result : 3);
    }
}
