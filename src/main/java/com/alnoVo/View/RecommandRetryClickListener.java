/*
 * Forwards the click to RecommandActivity.refresh, passing along the view that was tapped.
 */
package com.alnoVo.View;

import android.view.View;

/** A tap on the empty view asks again. */
class RecommandRetryClickListener implements View.OnClickListener {
    final RecommandActivity activity;

    RecommandRetryClickListener(RecommandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refresh(v);
    }
}
