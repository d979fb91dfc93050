/*
 * Handles the menu's input icon. Without a login it shows the loading view. When connected it
 * swaps the menu for the text input. When the state is reconnect it clears the shield preference
 * and fetches danmu info again.
 */
package com.alnoVo.DanMuKu.View;

import android.view.View;

import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuViewManager;
import com.alnoVo.Utils.AccountManager;
import com.alnoVo.View.xxApplication;

class MenuConnectClickListener implements View.OnClickListener {
    final DanmuMenuView menuView;

    MenuConnectClickListener(DanmuMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onClick(View v) {
        if (!AccountManager.isLoggedIn()) {
            DanMuViewManager.showLoading(menuView.getContext());
            return;
        }
        // The input only opens when the state is 1002 and the service instance exists. In the
        // connecting state, 1001, a tap does nothing.
        if (DanMuViewManager.danMuState == 1002 && DanMuKuService.instance != null) {
            DanMuViewManager.hideMenu(menuView.getContext());
            DanMuViewManager.showInput(menuView.getContext());
        } else if (DanMuViewManager.danMuState == 1000 && DanMuKuService.instance != null) {// 再次点击弹幕连接重新获取弹幕信息
            // The shield flag is cleared before the fetch. Unlike MenuDisconnectClickListener,
            // this branch does not switch the tip to connecting.
            xxApplication.sharedPrefs.edit().putBoolean("isDanmuShield", false).commit();
            DanMuKuService.instance.fetchDanmuInfo();
        }
    }
}
