/*
 * Handles the menu's on/off switch.
 */
package com.alnoVo.DanMuKu.View;

import android.view.View;

import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuViewManager;
import com.alnoVo.Utils.StatsReporter;
import com.alnoVo.View.xxApplication;
import com.alnoVo.oozhushou.R;

class MenuSwitchClickListener implements View.OnClickListener {
    final DanmuMenuView menuView;

    MenuSwitchClickListener(DanmuMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onClick(View v) {// 弹幕开or关
        if (DanmuMenuView.danmuEnabled) {
            // While enabled, a tap does not turn danmu off here. It hands over to the view
            // manager's status view instead.
            DanMuViewManager.showStatus(menuView.getContext());
        } else {// 关闭变为开启
            // Turning on clears the shield preference, fetches danmu info from the running
            // service, reports the event, and then updates the flag and the icon.
            xxApplication.sharedPrefs.edit().putBoolean("isDanmuShield", false).commit();// 取消屏蔽
            DanMuKuService.instance.fetchDanmuInfo();
            // 弹幕插件安装统计
            StatsReporter.reportDanMuOpen(menuView.context, DanMuKuService.sessionId);
            DanmuMenuView.danmuEnabled = true;
            DanmuMenuView.onOffImage.setImageResource(R.drawable.icon_dm_menu_onoff_on);
        }
    }
}
