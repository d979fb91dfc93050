/*
 * On each scroll, maps the first visible list row to its section through ToolActivity's static
 * sectionInfo, then shows that section's title in the pinned header or hides the header.
 */
package com.alnoVo.View;

import android.view.View;
import android.widget.AbsListView;

/** Pins the title of the section at the top of the tool list. */
class ToolScrollListener implements AbsListView.OnScrollListener {
    final ToolActivity activity;

    ToolScrollListener(ToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int row = firstVisibleItem - ToolActivity.toolListView.getHeaderViewsCount();
        // A header row gives a negative row, and a row past the last section gives -1 from
        // getSection; both hide the pinned header.
        int section = row < 0 ? -1 : ToolActivity.sectionInfo.getSection(row);
        if (section < 0) {
            activity.headLayout.setVisibility(View.GONE);
        } else {
            // selectedIndex follows the section currently on top.
            activity.selectedIndex = section;
            activity.headTitle.setText(ToolActivity.sectionInfo.getTitle(section));
            activity.headLayout.setVisibility(View.VISIBLE);
        }
    }
}
