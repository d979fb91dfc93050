/*
 * Runs on every layout of the input's blank area and lifts the input row above the soft keyboard.
 */
package com.alnoVo.DanMuKu.View;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.alnoVo.View.MainActivity;

class InputLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final DanmuInputView inputView;

    InputLayoutListener(DanmuInputView inputView) {
        this.inputView = inputView;
    }

    @SuppressLint("NewApi")
    @Override
    public void onGlobalLayout() {// 输入框盖在键盘上
        Rect r = new Rect();
        inputView.resizeLayout.getWindowVisibleDisplayFrame(r);
        int screenHeight = inputView.resizeLayout.getRootView().getHeight();
        // The difference is the root height minus the visible window frame. For example, with a
        // root of 1920, a visible frame of 1100 and a density of 3, the top becomes inputTop minus
        // 820 minus 135. When the difference is zero or less, the row is left where it is.
        int heightDifference = screenHeight - (r.bottom - r.top);
        if (heightDifference > 0) {
            DanmuInputView.inputLayout.setTop(DanmuInputView.inputTop - heightDifference - (int) (45 * MainActivity.density));
        }
    }
}
