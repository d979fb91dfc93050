/*
 * Carries out ToolDetailActivity's title bar actions on the handler's thread; other message codes
 * are ignored.
 */
package com.alnoVo.View;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.alnoVo.Utils.ContextUtils;

/** The tool detail's title bar: 2 goes back as the back key does, 3 shares. */
class ToolDetailHandler extends Handler {
    final ToolDetailActivity activity;

    ToolDetailHandler(ToolDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // A synthetic back key-down goes through the activity's own onKeyDown, so the
                // title bar's back button takes the same path as the hardware key.
                activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                break;
            case 3:
                ContextUtils.handle(activity);
                break;
        }
    }
}
