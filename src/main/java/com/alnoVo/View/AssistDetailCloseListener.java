/*
 * A click listener that closes AssistDetailActivity by calling finish(), which returns the user to
 * the previous screen.
 */
package com.alnoVo.View;

import android.view.View;

class AssistDetailCloseListener implements View.OnClickListener {
    final AssistDetailActivity activity;

    AssistDetailCloseListener(AssistDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
