/*
 * Starts ToolActivity from MainActivity whenever the listener's view is clicked; the clicked view
 * itself is not inspected.
 */
package com.alnoVo.View;

import android.content.Intent;
import android.view.View;

/** Opens the tools screen. */
class ToolClickListener implements View.OnClickListener {
    final MainActivity activity;

    ToolClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ToolActivity.class));
    }
}
