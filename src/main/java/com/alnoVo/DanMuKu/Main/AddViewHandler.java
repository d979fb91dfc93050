/*
 * Attaches the shared dialog view to the window with its stored layout params on any message; an
 * exception from the window manager is printed and dropped.
 */
package com.alnoVo.DanMuKu.Main;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// 添加弹幕框
final class AddViewHandler extends Handler {

    AddViewHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message message) {
        try {
            DanMuViewManager.windowManager.addView(DanMuViewManager.dialogView, DanMuViewManager.dialogParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
