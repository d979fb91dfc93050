/*
 * Opens the detail screen for a tapped history entry, passing the GameInfo as serialized bytes
 * with a flag marking where it came from.
 */
package com.alnoVo.View;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalraRel.proto.GameInfo;

class HistoryPluginItemClickListener implements AdapterView.OnItemClickListener {
	final HistoryPluginActivity activity;
	HistoryPluginItemClickListener(HistoryPluginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
		// Positions map straight to historyItems indexes, which holds because the adapter was
		// built from that same list.
		GameInfo gameInfo = (GameInfo) activity.historyItems.get(position);
		Intent intent = new Intent(activity, AssistDetailActivity.class);
		intent.putExtra("message", gameInfo.toByteArray());
		intent.putExtra("fromHistoryPluginActivity", true);
		activity.startActivity(intent);
	}
}
