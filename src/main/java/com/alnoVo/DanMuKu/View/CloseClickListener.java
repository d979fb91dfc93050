/*
 * Handles the detail overlay's close button: returns to the menu in the current run mode and hides
 * bubble and overlay, but only pauses the web view, leaving its page loaded.
 */
package com.alnoVo.DanMuKu.View;

import android.view.View;

import com.alnoVo.DanMuKu.Main.DanMuViewManager;

class CloseClickListener implements View.OnClickListener
{
    final InfoDetailView owner;

    CloseClickListener(InfoDetailView view)
    {
        owner = view;
    }

    @Override
    public void onClick(View v)
    {
        DanMuViewManager.showMenu(owner.context, DanmuMenuView.runMode);
        DanMuViewManager.hideBubble(owner.context);
        DanMuViewManager.hideOverlay(owner.context);

        owner.pauseWebView();
    }

}
