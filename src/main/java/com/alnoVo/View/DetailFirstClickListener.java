/*
 * Posts message 0x66 to the detail screen's handler2 whenever its view is clicked, leaving the
 * handling to that handler.
 */
package com.alnoVo.View;

import android.view.View;

class DetailFirstClickListener implements View.OnClickListener {
    final DownloadDetailActivity activity;

    DetailFirstClickListener(DownloadDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.handler2.sendEmptyMessage(0x66);
    }
}
