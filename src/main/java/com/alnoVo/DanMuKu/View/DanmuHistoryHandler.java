/*
 * Drives the history reload on the thread whose looper the handler was built with: message 1
 * reloads the list for the current session and then sends 0, and message 0 ends the refresh state.
 */
package com.alnoVo.DanMuKu.View;

import android.os.Handler;
import android.os.Message;

import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Network.DanMuHistory;

// 弹幕历史加载
class DanmuHistoryHandler extends Handler {
    private final DanmuHistoryView danmuView;

    DanmuHistoryHandler(DanmuHistoryView danmuView) {
        this.danmuView = danmuView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                danmuView.stopRefresh();
                break;
            case 1:
                // The list is cleared and refilled in place because the adapter holds this same
                // object; notifyDataSetChanged then redraws the rows from it.
                danmuView.danmuList.clear();
                danmuView.danmuList.addAll(DanMuHistory.getHistory(danmuView.context, DanMuKuService.sessionId));
                danmuView.adapter.notifyDataSetChanged();
                // Queued rather than called directly, so stopRefresh runs after this reload
                // message has finished.
                danmuView.handler.sendEmptyMessage(0);
                break;
        }

    }
}
