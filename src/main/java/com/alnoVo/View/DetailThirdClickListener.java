/*
 * Each click on its view posts message 0x69 to the detail screen's handler2, which does the actual
 * work.
 */
package com.alnoVo.View;

import android.view.View;

class DetailThirdClickListener implements View.OnClickListener {
    final DownloadDetailActivity activity;

    DetailThirdClickListener(DownloadDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.handler2.sendEmptyMessage(0x69);
    }
}
