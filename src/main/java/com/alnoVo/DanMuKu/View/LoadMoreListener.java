/*
 * Loads the next page of info items when a list is scrolled to its bottom. It shows the footer for
 * its info type and sends a request that reports back to the owner's handler.
 */
package com.alnoVo.DanMuKu.View;

import android.view.View;
import android.widget.AbsListView;

import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Network.InfoRequest;

public class LoadMoreListener implements AbsListView.OnScrollListener {

    final InfoView owner;
    /**
     * Selects which footer to show, 101, 102 or 103. Any other value shows no footer but still
     * sends the request.
     */
    private int loadType;// 情报类型：101、102、103
    private int pageSize;// 分页加载，每页条数
    private int currentPage;// 当前页

    public LoadMoreListener(InfoView owner, int loadTpe) {
        this.owner = owner;
        this.loadType = 0;
        this.currentPage = 1;
        this.pageSize = 10;
        this.loadType = loadTpe;

    }

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int state) {
        // 滚动停止，且 可视区域的位置为与数据个数相同。 视为拉至最底端
        if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && listView.getLastVisiblePosition() == listView.getCount() - 1) {

            if (loadType == 101) {
                owner.footer1.setVisibility(View.VISIBLE);
            } else if (loadType == 102) {
                owner.footer2.setVisibility(View.VISIBLE);
            } else if (loadType == 103) {
                owner.footer3.setVisibility(View.VISIBLE);
            }
            // The owner's pageIndex is reset to 1 before each request.
            owner.pageIndex = 1;
            // currentPage + pageSize is passed to the request, and currentPage then grows by
            // pageSize. Starting from 1 with a page size of 10, the first load passes 11 and the
            // second passes 21.
            InfoRequest.loadInformation(owner.pageIndex, owner.context, loadType, DanMuKuService.roomId,
                    DanMuKuService.authKey, currentPage + pageSize, pageSize, owner.handler);
            currentPage += pageSize;
        }

    }

}
