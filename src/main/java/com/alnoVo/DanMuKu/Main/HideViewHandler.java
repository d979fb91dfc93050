/*
 * On any message, detaches the shared tip view from the window manager; removeView throws if that
 * view isn't attached.
 */
package com.alnoVo.DanMuKu.Main;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class HideViewHandler extends Handler {

    HideViewHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message message) {
        DanMuViewManager.windowManager.removeView(DanMuViewManager.tipView);
    }
}
