/*
 * Measures the list header's content height after layout and stores it as the list's refresh
 * threshold.
 */
package com.alnoVo.DanMuKu.View;

import android.view.ViewTreeObserver;

class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final DanmuHistoryListView listView;

    HeaderLayoutListener(DanmuHistoryListView view){
        this.listView = view;
    }

    @Override
    public void onGlobalLayout() {
        listView.headerHeight = listView.headContentLayout.getHeight();
        // Removed after the first call, so the height is read only once.
        listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
