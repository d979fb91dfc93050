/*
 * Posts message 0x68 to the detail screen's handler2 on each click; the handler decides what
 * happens next.
 */
package com.alnoVo.View;

import android.view.View;

class DetailSecondClickListener implements View.OnClickListener {
    final DownloadDetailActivity activity;

    DetailSecondClickListener(DownloadDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.handler2.sendEmptyMessage(0x68);
    }
}
