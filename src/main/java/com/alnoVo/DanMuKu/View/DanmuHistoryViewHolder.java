/*
 * Holds the three TextViews of one history row, stored as the row's tag so recycled rows skip the
 * lookups.
 */
package com.alnoVo.DanMuKu.View;

import android.widget.TextView;

/**
 * 弹幕历史记录ListView内容HolderView
 */
class DanmuHistoryViewHolder {
    TextView nameText, contentText, timeText;
    private final DanmuHistoryAdapter adapter;

    DanmuHistoryViewHolder(DanmuHistoryAdapter adapter) {
        this.adapter = adapter;
    }
}
