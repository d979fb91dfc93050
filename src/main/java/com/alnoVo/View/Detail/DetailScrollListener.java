/*
 * Layout listener that, after each global layout pass, passes the detail scroller's current
 * vertical offset to the activity's onScroll.
 */
package com.alnoVo.View.Detail;

import android.view.ViewTreeObserver;

class DetailScrollListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final GameDetailActivity detail;

    DetailScrollListener(GameDetailActivity detail){
        this.detail = detail;
    }

    @Override
    public void onGlobalLayout() {
        detail.onScroll(detail.detailScroller.getScrollY());
    }
}
