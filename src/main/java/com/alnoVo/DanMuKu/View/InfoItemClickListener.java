/*
 * Opens the tapped guide item in the detail overlay, with a URL built from the item's address plus
 * uuid, position and a fixed p parameter.
 */
package com.alnoVo.DanMuKu.View;

import android.view.View;

import com.alnoVo.DanMuKu.Main.DanMuViewManager;
import com.alnoVo.View.xxApplication;
import com.zalraRel.proto.InformationItem;

class InfoItemClickListener implements View.OnClickListener
{
	final InfoListAdapter adapter;
	final int position;

	InfoItemClickListener(InfoListAdapter a, int p)
	{
		adapter = a;
		position = p;
	}

	@Override
	public void onClick(View v)
	{
		// For position 4 the result is the item URL followed by ?uuid=, the xxApplication.imei
		// value, &r=4&p=a.
		String url = ((InformationItem) InfoView.tab2Items.get(position)).getUrl()
		+ "?uuid=" + xxApplication.imei
		+ "&r=" + position // 当前攻略的编号
		+ "&p=a";

		DanMuViewManager.showOverlay(adapter.owner.getContext(), 1, url);
	}
}
