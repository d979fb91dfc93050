/*
 * A scroll listener for InstalledActivity. It stores visibleCount and maps the first visible item
 * to a section through sectionAdapter, which drives the pinned header's title and visibility.
 */
package com.alnoVo.View;

import android.view.View;
import android.widget.AbsListView;

/** Pins the title of the section at the top of the installed list. */
class InstalledScrollListener implements AbsListView.OnScrollListener {
    final InstalledActivity activity;

    InstalledScrollListener(InstalledActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.visibleCount = visibleItemCount;
        // An empty list never calls getSection. A negative result from getSection is treated the
        // same way, and both hide the header.
        int section = totalItemCount == 0 ? -1 : activity.sectionAdapter.getSection(firstVisibleItem);
        if (section < 0) {
            activity.headLayout.setVisibility(View.GONE);
        } else {
            // selectedSection records which section's title is currently pinned.
            activity.selectedSection = section;
            activity.headTitle.setText(activity.sectionAdapter.getTitle(section));
            activity.headLayout.setVisibility(View.VISIBLE);
        }
    }
}
