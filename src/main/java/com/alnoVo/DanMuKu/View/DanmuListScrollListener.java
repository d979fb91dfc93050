/*
 * Scroll listener for lists that adds a callback for a single scrolled item view.
 */
package com.alnoVo.DanMuKu.View;

import android.view.View;
import android.widget.AbsListView;

public interface DanmuListScrollListener extends AbsListView.OnScrollListener {
    void onItemScrolled(View view);
}
