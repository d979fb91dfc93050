/*
 * Forwards a click to the history list view, which then starts loading more entries.
 */
package com.alnoVo.DanMuKu.View;

import android.view.View;

class HistoryClickListener implements View.OnClickListener {
    final DanmuHistoryListView listView;

    HistoryClickListener(DanmuHistoryListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        listView.startLoadMore();
    }
}
