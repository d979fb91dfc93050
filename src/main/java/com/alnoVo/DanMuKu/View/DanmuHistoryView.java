/*
 * Pop-up panel listing the session's danmu history with pull-to-refresh and a close button. A pull
 * calls onRefresh, which posts DanmuHistoryRefreshTask after one second; the task sends message 1
 * to DanmuHistoryHandler, which refills the shared list, notifies the adapter and sends 0 so
 * stopRefresh resets the list view and clears isRefreshing.
 */
package com.alnoVo.DanMuKu.View;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Network.DanMuHistory;
import com.alnoVo.oozhushou.R;

import java.util.ArrayList;

public class DanmuHistoryView extends RelativeLayout implements DanmuHistoryRefreshListener {
    /**
     * Read by the close listener and the handler, both given this view.
     */
    Context context;
    /**
     * Shared by reference with the adapter; reloads change its contents in place.
     */
    ArrayList danmuList;
    /**
     * Built as a field initializer, so it exists before the constructor body runs initViews and
     * binds listeners.
     */
    Handler handler = new DanmuHistoryHandler(this);
    public DanmuHistoryAdapter adapter;

    // 是否正在刷新
    public static boolean isRefreshing = true;
    private DanmuHistoryListView listView;
    private FrameLayout frameLayout;
    private ImageView closeButton;        // 关闭按钮

    public DanmuHistoryView(Context context) {
        super(context);
        this.context = context;

        // Inflation must come first, since initViews looks the child views up by id.
        LayoutInflater.from(context).inflate(R.layout.view_danmuku_history_danmu, this);

        // 初始化控件
        initViews();

        // 绑定监听
        bindListeners();
    }

    /**
     * 绑定监听
     */
    private void bindListeners() {
        // This view receives the list's onRefresh and onLoadMore calls.
        listView.setXListViewListener(this);
        closeButton.setOnClickListener(new DanmuHistoryCloseListener(this));
    }

    /**
     * 弹窗中各组件初始化工作
     */
    private void initViews() {
        // 获取控件
        listView = (DanmuHistoryListView) findViewById(R.id.view_danmuku_history_danmulist_listview);
        closeButton = (ImageView) findViewById(R.id.view_danmuku_history_danmulist_close_btn);
        frameLayout = (FrameLayout) findViewById(R.id.view_danmuku_history_danmulist_framelayout);

        // 历史弹幕list
        danmuList = null;

        // 加载历史弹幕
        danmuList = new ArrayList();
        danmuList.clear();
        // The first load happens here at construction; later loads go through the handler.
        danmuList.addAll(DanMuHistory.getHistory(context, DanMuKuService.sessionId));

        adapter = new DanmuHistoryAdapter(this, context, danmuList);
        listView.setAdapter(adapter);
    }

    /**
     * 停止刷新
     */
    final void stopRefresh() {
        // Ends both the refresh and the load-more states of the list, then calls its refreshTime.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.refreshTime();
        isRefreshing = false;
    }

    /**
     * Does nothing; only a pull to refresh reloads the history.
     */
    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        // The reload runs one second later on the handler's thread, not inside this callback.
        handler.postDelayed(new DanmuHistoryRefreshTask(this), 1000);
    }

}
