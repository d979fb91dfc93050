/*
 * Applies item updates on the looper's thread by message code. Codes 0, 1 and 2 add a DanMuMessage
 * item through DanMuViewManager, code 99 removes a view, and other codes are ignored.
 */
package com.alnoVo.DanMuKu.Main;

import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.alnoVo.Widget.MessageHandler;
import com.zalraRel.proto.DanMuMessage;

final class DanmuMessageHandlerAlt extends MessageHandler {

    DanmuMessageHandlerAlt(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;
            // The code itself goes to addDanMuItem with the inherited player. Nothing is added
            // while the container view is null.
            case 0:
            case 1:
            case 2:
                if (DanMuViewManager.containerView != null)
                    DanMuViewManager.addDanMuItem((DanMuMessage) message.obj, message.what, player);
                break;
            case 99:
                // The view leaves the pending list first, then the container. A null obj, or a
                // container already gone, only touches the list.
                if (DanMuViewManager.pendingViews.contains(message.obj))
                    DanMuViewManager.pendingViews.remove(message.obj);
                if (message.obj != null && DanMuViewManager.containerView != null)
                    DanMuViewManager.containerView.removeView((View) message.obj);
                break;
        }
    }
}
