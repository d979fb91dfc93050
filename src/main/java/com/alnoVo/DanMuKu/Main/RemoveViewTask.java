/*
 * Sends a what=99 message holding its view to the manager's message handler, or else to its
 * delayed handler, asking that the view be removed.
 */
package com.alnoVo.DanMuKu.Main;

import android.os.Message;
import android.view.View;

// 移除弹幕
class RemoveViewTask implements Runnable {

    View view;

    public RemoveViewTask(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Skipped once the container is null; send errors are printed.
        if (DanMuViewManager.containerView != null)
            try {
                Message msg = new Message();
                msg.what = 99;
                msg.obj = view;
                // single-line mode has only the delayed handler
                (DanMuViewManager.messageHandler != null ? DanMuViewManager.messageHandler
                        : DanMuViewManager.delayedHandler).sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }
}
