/*
 * Handles the left run-way button: it hides the run-mode chooser and asks the view manager to show
 * its panel.
 */
package com.alnoVo.DanMuKu.View;

import android.view.View;

import com.alnoVo.DanMuKu.Main.DanMuViewManager;

class MenuCloseClickListener implements View.OnClickListener {
    final DanmuMenuView owner;

    MenuCloseClickListener(DanmuMenuView menuView) {
        owner = menuView;
    }

    @Override
    public void onClick(View v) {
        DanmuMenuView.runWayLayout.setVisibility(View.GONE);
        DanMuViewManager.showPanel(owner.context);
    }
}
