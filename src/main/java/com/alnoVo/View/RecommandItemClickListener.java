/*
 * Maps a tap on the plugin list to its AppInfo and opens DownloadDetailActivity with that entry's
 * protobuf bytes under the "message" extra.
 */
package com.alnoVo.View;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalraRel.proto.AppInfo;

/** Opens the detail screen of the tapped game. */
class RecommandItemClickListener implements AdapterView.OnItemClickListener {
    final RecommandActivity activity;

    RecommandItemClickListener(RecommandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions include header rows; e.g. with one header, position 3 is row 2 of pluginList.
        int row = position - activity.pluginListView.getHeaderViewsCount();
        // Taps on headers, on rows past the list, or before any page has arrived are ignored.
        if (activity.pluginList == null || row < 0 || row >= activity.pluginList.size()) {
            return;
        }
        Intent intent = new Intent(activity, DownloadDetailActivity.class);
        intent.putExtra("message", ((AppInfo) activity.pluginList.get(row)).toByteArray());
        activity.startActivity(intent);
    }
}
