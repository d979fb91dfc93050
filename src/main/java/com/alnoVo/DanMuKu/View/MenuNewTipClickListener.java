/*
 * Opens the info mailbox from the menu. It reports the open, records the current app version so
 * the red dot stays hidden, then shows the bubble and, when the overlay exists, loads the info
 * page into it.
 */
package com.alnoVo.DanMuKu.View;

import android.content.pm.PackageManager;
import android.view.View;

import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuViewManager;
import com.alnoVo.Utils.StatsReporter;

class MenuNewTipClickListener implements View.OnClickListener {
    final DanmuMenuView menuView;

    MenuNewTipClickListener(DanmuMenuView menuView) {
        this.menuView = menuView;
    }

    // 情报邮箱（收集情报邮箱）打开统计
    @Override
    public void onClick(View v) {
        StatsReporter.reportInformationAllOpen(menuView.context, DanMuKuService.authKey);
        try {
            // Storing the current versionName makes initNewTip hide the dot until the version
            // changes. If the package lookup fails, nothing is stored and the dot stays as it is.
            menuView.prefs.edit().putString("isFirstNewTipShow", menuView.context.getPackageManager().getPackageInfo("com.alnoVo.oozhushou", 0).versionName)
                    .commit();
            menuView.newTipImage.setVisibility(View.INVISIBLE);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The bubble is shown in both branches. The page is loaded and the overlay shown only when
        // the overlay view already exists.
        if (DanMuViewManager.overlayView != null) {
            DanMuViewManager.showBubble(menuView.getContext());
            DanMuViewManager.overlayView.webView.loadUrl(InfoDetailView.url);
            DanMuViewManager.showOverlay(menuView.getContext(), 0, null);
        } else {
            DanMuViewManager.showBubble(menuView.getContext());
        }
        DanMuViewManager.hideMenu(menuView.getContext());
        // bubbleView is made visible directly after showBubble.
        DanMuViewManager.bubbleView.setVisibility(View.VISIBLE);
    }
}
