/*
 * Maps a tap on the tool list to an entry of ToolActivity's static installedTools and opens
 * ToolDetailActivity with the entry's protobuf bytes and an installed flag.
 */
package com.alnoVo.View;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalraRel.proto.AppInfo;

/** Opens the detail screen of the tapped tool. */
class ToolItemClickListener implements AdapterView.OnItemClickListener {
    final ToolActivity activity;

    ToolItemClickListener(ToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows shift positions, so subtracting their count gives the index into
        // installedTools.
        int row = position - ToolActivity.toolListView.getHeaderViewsCount();
        if (row < 0 || row >= ToolActivity.installedTools.size()) {
            return;
        }
        Intent intent = new Intent(activity, ToolDetailActivity.class);
        intent.putExtra("message", ((AppInfo) ToolActivity.installedTools.get(row)).toByteArray());
        // Rows before section 0's count are installed; e.g. with 3 there, row 2 sends true and row
        // 3 sends false.
        intent.putExtra("installed", row < ToolActivity.sectionCounts[0]);
        activity.startActivity(intent);
    }
}
