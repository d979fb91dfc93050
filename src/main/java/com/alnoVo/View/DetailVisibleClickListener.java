/*
 * On click, posts message 0x6a to the detail screen's handler2, but only while downloadGameIcon is
 * visible; otherwise the click does nothing.
 */
package com.alnoVo.View;

import android.view.View;

class DetailVisibleClickListener implements View.OnClickListener {
    final DownloadDetailActivity activity;

    DetailVisibleClickListener(DownloadDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.downloadGameIcon.getVisibility() == View.VISIBLE) {
            activity.handler2.sendEmptyMessage(0x6a);
        }
    }
}
