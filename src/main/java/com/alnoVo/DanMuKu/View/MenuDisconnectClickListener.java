/*
 * Handles taps on the menu's connection tip, retrying the connection only while the reconnect
 * prompt is showing.
 */
package com.alnoVo.DanMuKu.View;

import android.view.View;

import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuViewManager;
import com.alnoVo.View.xxApplication;

class MenuDisconnectClickListener implements View.OnClickListener {
    final DanmuMenuView menuView;

    MenuDisconnectClickListener(DanmuMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onClick(View v) {
        if (DanMuViewManager.danMuState == 1000 && DanMuKuService.instance != null) {// 再次点击弹幕连接重新获取弹幕信息
            xxApplication.sharedPrefs.edit().putBoolean("isDanmuShield", false).commit();
            DanMuKuService.instance.fetchDanmuInfo();
            // This also moves the state to 1001, so further taps do nothing until the state
            // returns to 1000.
            DanmuMenuView.showConnecting();
        }
    }
}
