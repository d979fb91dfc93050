/*
 * Taps on the menu's blank parent close the menu and bring back the floating button, unless the
 * menu's connecting flag is set.
 */
package com.alnoVo.DanMuKu.View;

import android.view.View;

import com.alnoVo.DanMuKu.Main.DanMuViewManager;

class MenuClickListener implements View.OnClickListener {
    final DanmuMenuView menuView;

    MenuClickListener(DanmuMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onClick(View v) {// 隐藏菜单，显示球球
        if (menuView.connecting) {// 正在连接中不弹出
            return;
        } else {
            DanMuViewManager.hideMenu(menuView.getContext());
            DanMuViewManager.showButton(menuView.getContext());
        }
    }
}
