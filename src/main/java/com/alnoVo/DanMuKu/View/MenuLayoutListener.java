/*
 * Places the menu once its height is known, so that its bottom lines up with the offset given to
 * DanmuMenuView.
 */
package com.alnoVo.DanMuKu.View;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.alnoVo.View.MainActivity;

class MenuLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final DanmuMenuView menuView;
    final int offset;

    MenuLayoutListener(DanmuMenuView menuView, int offset) {
        this.menuView = menuView;
        this.offset = offset;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first so it runs only once. Without that, changing the
        // layout params would trigger another layout pass and run it again.
        menuView.menuLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        menuView.menuHeight = menuView.menuLayout.getMeasuredHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menuView.menuLayout.getLayoutParams();
        // The top margin is the offset minus the menu height plus 40 dp. With an offset of 600, a
        // height of 300 and a density of 2, the margin is 600 - 300 + 80 = 380.
        params.setMargins(0, offset - menuView.menuHeight + (int) ((42 - 2) * MainActivity.density), 0, 0);
        menuView.menuLayout.setLayoutParams(params);
    }
}
