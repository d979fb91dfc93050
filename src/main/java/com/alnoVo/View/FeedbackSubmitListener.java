/*
 * Sends the activity's feedback when its view is clicked, by calling sendFeedback with no checks
 * of its own.
 */
package com.alnoVo.View;

import android.view.View;

class FeedbackSubmitListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackSubmitListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.sendFeedback();
    }
}
