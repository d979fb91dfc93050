/*
 * Handles the back button of the detail overlay: brings the bubble view back, hides the overlay,
 * then destroys its web view through release.
 */
package com.alnoVo.DanMuKu.View;

import android.view.View;

import com.alnoVo.DanMuKu.Main.DanMuViewManager;

class BackClickListener implements View.OnClickListener
{
    final InfoDetailView owner;

    BackClickListener(InfoDetailView view)
    {
        owner = view;
    }

    @Override
    public void onClick(View v)
    {
        DanMuViewManager.showBubble(owner.context);
        DanMuViewManager.hideOverlay(owner.context);
        owner.release();
    }
}
