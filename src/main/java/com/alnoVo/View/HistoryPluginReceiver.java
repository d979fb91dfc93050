/*
 * Tracks the progress of the item the history adapter is working on, based on download state
 * broadcasts.
 */
package com.alnoVo.View;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class HistoryPluginReceiver extends BroadcastReceiver {
	
	final HistoryPluginActivity activity; 
	HistoryPluginReceiver(HistoryPluginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String name = intent.getExtras().getString("name");
		// Broadcasts for other items, or sent before the adapter exists, are ignored.
		if (name != null && activity.adapter != null
				&& activity.adapter.getCurrentName() != null
				&& name.equals(activity.adapter.getCurrentName())) {
			// State 0 means in progress and shows the spinner, and any other state hides it and
			// redraws the list.
			if (intent.getExtras().getInt("state") == 0) {
				if (activity.itemLoadingView.getVisibility() != View.VISIBLE)
					activity.itemLoadingView.setVisibility(View.VISIBLE);
			} else {
				activity.itemLoadingView.setVisibility(View.GONE);
				activity.adapter.notifyDataSetChanged();
			}
		}
	}
}
