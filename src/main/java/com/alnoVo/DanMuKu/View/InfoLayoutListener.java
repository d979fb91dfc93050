/*
 * Runs InfoView.updateCursor once, after the title bar's first layout when its measured width is
 * known, then unregisters itself.
 */
package com.alnoVo.DanMuKu.View;

import android.view.ViewTreeObserver;

class InfoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final InfoView owner;

	InfoLayoutListener(InfoView view)
	{
		owner = view;
	}

	@Override
	public void onGlobalLayout()
	{
		// Removed first so later layout passes do not recompute the cursor.
		owner.top.getViewTreeObserver().removeGlobalOnLayoutListener(this);

		owner.updateCursor();//根据标题数量 划分 每个标题的宽度，并设置cursor
	}
}
