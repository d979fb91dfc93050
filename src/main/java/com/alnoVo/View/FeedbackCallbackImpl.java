/*
 * Turns the feedback request's HTTP response into a message for the activity's handler: a null
 * result sends 0, and every non-null result sends 1, since both later branches post 1.
 */
package com.alnoVo.View;

import com.alnoVo.download.http.HttpCallback;

class FeedbackCallbackImpl implements HttpCallback {
    final FeedbackActivity activity;

    FeedbackCallbackImpl(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] result) {
        if (result == null) {
            activity.handler.sendEmptyMessage(0);
        } else if (String.valueOf(result).equals("1")) {
            activity.handler.sendEmptyMessage(1);
        } else {
            activity.handler.sendEmptyMessage(1);
        }
    }
}
