/*
 * Callbacks the history list view fires on a pull to refresh or a load-more request.
 */
package com.alnoVo.DanMuKu.View;

/**
 * 弹幕历史记录刷新监听
 */
public interface DanmuHistoryRefreshListener {
    void onRefresh();

    void onLoadMore();
}
