/*
 * A scroll listener that maps the first visible list row, after the header views, to a section in
 * the static sectionInfo, then shows or hides the pinned header.
 */
package com.alnoVo.View;

import android.view.View;
import android.widget.AbsListView;

/** Pins the title of the section at the top of the list once the banner has scrolled away. */
class MyGameScrollListener implements AbsListView.OnScrollListener {
    final MyGameActivity activity;

    MyGameScrollListener(MyGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int row = firstVisibleItem - MyGameActivity.pluginListView.getHeaderViewsCount();
        // While a header view is at the top, row is negative and the pinned header is hidden; for
        // example, one header and firstVisibleItem 0 give row -1.
        int section = row < 0 ? -1 : MyGameActivity.sectionInfo.getSection(row);
        if (section < 0) {
            activity.headerParent.setVisibility(View.GONE);
        } else {
            // selectedIndex records the index of the pinned section.
            activity.selectedIndex = section;
            activity.headerText.setText(MyGameActivity.sectionInfo.getTitle(section));
            activity.headerParent.setVisibility(View.VISIBLE);
        }
    }
}
