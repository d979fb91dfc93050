/*
 * Confirm handler for shielding danmu: it turns the danmu flag off, closes the socket, shows the
 * switch icon as off, hides the prompt, reports the event for the session and saves the shielded
 * flag.
 */
package com.alnoVo.DanMuKu.View;

import android.view.View;

import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuViewManager;
import com.alnoVo.DanMuKu.Main.PacketSender;
import com.alnoVo.Utils.StatsReporter;
import com.alnoVo.View.xxApplication;
import com.alnoVo.oozhushou.R;

class ShieldConfirmClickListener implements View.OnClickListener {
    private final ShieldConfirmDialog dialog;

    ShieldConfirmClickListener(ShieldConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // 置弹幕开启标志位为false
        DanmuMenuView.danmuEnabled = false;

        // Closed right after the flag is cleared, so the connection stops along with danmu
        // display.
        PacketSender.closeSocket();

        // 将开关图标置为关闭状态
        DanmuMenuView.onOffImage
                .setImageResource(R.drawable.icon_dm_menu_onoff_off);

        // 隐藏确认弹窗
        DanMuViewManager.hideStatus(dialog.context);

        StatsReporter.reportDanMuShield(dialog.context,
                DanMuKuService.sessionId);
        // commit writes the flag to storage at once, on this thread.
        xxApplication.sharedPrefs.edit().putBoolean("isDanmuShield", true)
                .commit();// 更改弹幕是否屏蔽状态位置为true
    }
}
