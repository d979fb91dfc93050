/*
 * Opens or closes the run-mode chooser, but only while danmu is enabled. It also records whether
 * the container is visible for MenuModeClickListener.
 */
package com.alnoVo.DanMuKu.View;

import android.view.View;

import com.alnoVo.DanMuKu.Main.DanMuViewManager;
import com.alnoVo.oozhushou.R;

class MenuRunWayClickListener implements View.OnClickListener {
    final DanmuMenuView menuView;

    MenuRunWayClickListener(DanmuMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onClick(View v) {
        if (DanmuMenuView.danmuEnabled) {// 判断弹幕是否打开：关闭不显示运行模式
            menuView.pendingRefresh = DanMuViewManager.isContainerVisible();
            if (DanmuMenuView.runMode == 0) {
                // The right button's background shows the mode that a tap would switch to: the
                // single icon while multi-line (0), and the multiple icon while single-line.
                if (DanmuMenuView.runWayLayout.getVisibility() == View.GONE) {
                    menuView.runWayRight.setBackgroundResource(R.drawable.icon_dm_menu_switch_single);
                    DanmuMenuView.runWayLayout.setVisibility(View.VISIBLE);
                } else {
                    DanmuMenuView.runWayLayout.setVisibility(View.GONE);
                }
            } else {
                if (DanmuMenuView.runWayLayout.getVisibility() == View.GONE) {
                    menuView.runWayRight.setBackgroundResource(R.drawable.icon_dm_menu_switch_multiple);
                    DanmuMenuView.runWayLayout.setVisibility(View.VISIBLE);
                } else {
                    DanmuMenuView.runWayLayout.setVisibility(View.GONE);
                }
            }
        }
    }
}
