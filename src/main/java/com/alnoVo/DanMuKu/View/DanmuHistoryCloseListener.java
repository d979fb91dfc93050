/*
 * Close button handler for the history panel: a click hides the panel through
 * DanMuViewManager.hidePanel, using the history view's context.
 */
package com.alnoVo.DanMuKu.View;

import android.view.View;

import com.alnoVo.DanMuKu.Main.DanMuViewManager;

// 关闭按钮事件
class DanmuHistoryCloseListener implements View.OnClickListener {
    private final DanmuHistoryView danmuView;

    DanmuHistoryCloseListener(DanmuHistoryView danmuView) {
        this.danmuView = danmuView;
    }

    @Override
    public void onClick(View v) {
        DanMuViewManager.hidePanel(danmuView.context);
    }
}
