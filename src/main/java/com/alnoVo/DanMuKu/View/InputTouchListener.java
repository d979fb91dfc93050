/*
 * Tapping the blank area around the input hides the keyboard and the input view, and shows the
 * menu again in the current run mode.
 */
package com.alnoVo.DanMuKu.View;

import android.view.MotionEvent;
import android.view.View;

import com.alnoVo.DanMuKu.Main.DanMuViewManager;

// 点空白处取消
class InputTouchListener implements View.OnTouchListener {
    final DanmuInputView inputView;

    InputTouchListener(DanmuInputView inputView) {
        this.inputView = inputView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the press is acted on, so the move and release events of the same touch do not
        // repeat the calls.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            inputView.hideInput();
            DanMuViewManager.hideInput(inputView.getContext());
            DanMuViewManager.showMenu(inputView.getContext(), DanmuMenuView.runMode);
        }
        // Returning false leaves the event unconsumed, so normal touch handling still happens.
        return false;
    }
}
