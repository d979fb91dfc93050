/*
 * Click handler for the menu avatar. Its onClick is empty, so taps on the avatar do nothing.
 */
package com.alnoVo.DanMuKu.View;

import android.view.View;

class MenuAvatarClickListener implements View.OnClickListener {
    final DanmuMenuView menuView;

    MenuAvatarClickListener(DanmuMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onClick(View v) {
    }
}
