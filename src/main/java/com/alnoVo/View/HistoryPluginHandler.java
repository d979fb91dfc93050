/*
 * Shows the result of loading the history plugin list. what = 1 with a non-null list builds the
 * adapter; anything else shows the empty view.
 */
package com.alnoVo.View;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alnoVo.adapter.HistoryPluginAdapter;

import java.util.List;

class HistoryPluginHandler extends Handler {
	final HistoryPluginActivity activity;
	
	HistoryPluginHandler(HistoryPluginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Any what other than 1 counts as a failed or empty load.
		default:
			activity.noAssistView.setVisibility(View.VISIBLE);
			break;
		case 1:
			// The list is kept on the activity because the item click listener reads entries from
			// it by position.
			activity.historyItems = ((List) msg.obj);// 获取被装载历史组件数组
			if (activity.historyItems != null) {
				activity.adapter = new HistoryPluginAdapter(activity,
						activity.historyItems, activity.noAssistView, activity.itemLoadingView);
				activity.historyListView.setAdapter(activity.adapter);
			} else
				activity.noAssistView.setVisibility(View.VISIBLE);
		}
		// Runs after every case, so the list spinner is hidden whether the load worked or not.
		activity.listLoadingView.setVisibility(View.GONE);
	}
}
