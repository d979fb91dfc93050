/*
 * Applies the outcome of each plugin list request to RecommandActivity's shared fields and views,
 * on the thread of the handler's looper. RecommandListCallback sends messages 1 and 0.
 */
package com.alnoVo.View;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alnoVo.adapter.AllPluginListAdapter;

import java.util.List;

/**
 * The plugin list's UI work: 1 a page arrived (obj the list), 0 the request failed, 6 a retry
 * starts.
 */
class RecommandHandler extends Handler {
    final RecommandActivity activity;

    RecommandHandler(RecommandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.pluginList = (List) msg.obj;
                // The first page creates and attaches the adapter; later pages only swap its list,
                // so the list view keeps one adapter.
                if (activity.pluginAdapter == null) {
                    activity.pluginAdapter = new AllPluginListAdapter(activity, activity.pluginList);
                    activity.pluginListView.setAdapter(activity.pluginAdapter);
                } else {
                    activity.pluginAdapter.setList(activity.pluginList);
                }
                activity.progressBar.setVisibility(View.GONE);
                activity.noDataLayout.setVisibility(activity.pluginList.isEmpty() ? View.VISIBLE : View.GONE);
                break;
            case 0:
                activity.progressBar.setVisibility(View.GONE);
                // A failure keeps a list already shown, and shows the empty view only when nothing
                // has loaded.
                if (activity.pluginList == null || activity.pluginList.isEmpty()) {
                    activity.noDataLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 6:
                activity.noDataLayout.setVisibility(View.GONE);
                activity.progressBar.setVisibility(View.VISIBLE);
                break;
        }
    }
}
