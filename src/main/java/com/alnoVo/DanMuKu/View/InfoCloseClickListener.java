/*
 * Handles the info window's close button: shows the menu in the current run mode, hides the bubble
 * and drops the manager's bubbleView reference.
 */
package com.alnoVo.DanMuKu.View;

import android.view.View;

import com.alnoVo.DanMuKu.Main.DanMuViewManager;

class InfoCloseClickListener implements View.OnClickListener
{
	final InfoView owner;

	InfoCloseClickListener(InfoView view)
	{
		owner = view;
	}

	@Override
	public void onClick(View v)
	{
		DanMuViewManager.showMenu(owner.context, DanmuMenuView.runMode);
		DanMuViewManager.hideBubble(owner.context);
		DanMuViewManager.bubbleView = null;
	}
}
