/*
 * Switches between multi-line and single-line danmu from the run-mode chooser. It hides the
 * chooser, removes the danmu container and sets the line count, shows the container again only if
 * it was visible when the chooser opened, then shows a toast and reports the choice.
 */
package com.alnoVo.DanMuKu.View;

import android.view.View;
import android.widget.Toast;

import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuViewManager;
import com.alnoVo.Utils.StatsReporter;

class MenuModeClickListener implements View.OnClickListener {
    final DanmuMenuView owner;

    MenuModeClickListener(DanmuMenuView menuView) {
        owner = menuView;
    }

    @Override
    public void onClick(View v) {
        DanmuMenuView.runWayLayout.setVisibility(View.GONE);
        DanMuViewManager.removeContainer(owner.getContext());
        // Mode 0 becomes 1 with one line, and mode 1 becomes 0 with five lines. Any other value is
        // left unchanged.
        if (DanmuMenuView.runMode == 0) {
            DanmuMenuView.runMode = 1;
            DanMuViewManager.lineCount = 1;
        } else if (DanmuMenuView.runMode == 1) {
            DanmuMenuView.runMode = 0;
            DanMuViewManager.lineCount = 5;
        }
        // pendingRefresh was recorded by MenuRunWayClickListener. A container that was hidden
        // stays removed.
        if (owner.pendingRefresh) {
            DanMuViewManager.showContainer(owner.getContext());
        }
        if (DanmuMenuView.runMode == 0) {
            Toast.makeText(owner.context, "多行模式", 200).show();
        } else {
            Toast.makeText(owner.context, "单行模式", 200).show();
        }
        // 选择运行模式统计
        StatsReporter.reportDanMuRunWayMin(owner.context, DanMuKuService.sessionId);
    }
}
