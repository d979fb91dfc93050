/*
 * Handles messages on the looper given by DanmuInputView, the main looper, so its toast and
 * keyboard calls run on the UI thread.
 */
package com.alnoVo.DanMuKu.View;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.alnoVo.Utils.file.ActivityTouchHelper;

class InputHandler extends Handler {
    final DanmuInputView inputView;

    InputHandler(DanmuInputView inputView, Looper looper) {
        super(looper);
        this.inputView = inputView;
    }

    @Override
    public void handleMessage(Message msg) {
        // Message 0, posted with a delay by the DanmuInputView constructor, opens the soft
        // keyboard on the edit text. Message 1, sent by SendClickListener when no account is
        // logged in, shows a login-required toast.
        switch (msg.what) {
        case 0:
            ActivityTouchHelper.showSoftInput(inputView.context, inputView.editText);
            break;
        case 1:
            Toast.makeText(inputView.context, "请登录果盘后再发言！！", Toast.LENGTH_SHORT).show();
            break;
        }
    }
}
