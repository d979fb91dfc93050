/*
 * A ListView with pull-down refresh through a header and pull-up load-more through a footer.
 * onTouchEvent turns raw Y deltas into header height or footer margin. On release past a
 * threshold, it fires the registered listener's onRefresh or onLoadMore. A Scroller then animates
 * the header or footer back through computeScroll. The last update time lives in shared
 * preferences and is shown in the header. The view registers itself as its own scroll listener and
 * forwards events to the one set by callers.
 */
package com.alnoVo.DanMuKu.View;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.alnoVo.oozhushou.R;

public class DanmuHistoryListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * -1 means no gesture is being tracked; onTouchEvent reseeds it from the next event it sees.
     */
    private float lastRawY = -1;
    private float lastX, lastY;
    private boolean pullRefreshEnabled = true; //设置下拉刷新
    private boolean pullLoadEnabled; //设置上拉
    /**
     * Set by onScroll only while the list overflows the screen, so they keep the last overflowing
     * counts. onTouchEvent compares the last visible position with itemCount - 1.
     */
    public int itemCount = 0;
    public int visibleItemCount = 0;
    private boolean refreshing = false; //是否正在刷新，执行伸缩动画
    private boolean loadingMore; // 是否正在加载
    /**
     * Caller's listener. This view itself stays registered with the superclass and forwards events
     * to it.
     */
    private OnScrollListener scrollListener;
    private PullRefreshHeader headerView; //header
    private com.alnoVo.Widget.SectionList.SectionListFooter footerView;
    private boolean footerAdded = false;
    private Scroller scroller;
    private DanmuHistoryRefreshListener refreshListener;
    private TextView timeTextView;//header 中的时间显示

    /**
     * 0 makes computeScroll drive the header height, 1 the footer bottom margin.
     */
    private int activeScroll; // 被拖动的的是header或者footer

    /**
     * Header content height, measured once by HeaderLayoutListener after the first layout. While
     * it is still 0, any visible header height counts as past the refresh threshold.
     */
    int headerHeight;
    RelativeLayout headContentLayout; //header外部布局
    /**
     * Absolute X and Y movement summed since the last down event, used to let horizontal drags
     * through.
     */
    private float totalDy;
    private float totalDx;
    private SharedPreferences prefs;
    private String tag = "SectionList";

    public DanmuHistoryListView(Context context) {
        super(context);
        // Must run before initViews, which reads prefs to fill the time label.
        loadLastUpdateTime(context);
        initViews(context);
    }

    public DanmuHistoryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadLastUpdateTime(context);
        initViews(context);
    }

    public DanmuHistoryListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadLastUpdateTime(context);
        initViews(context);
    }

    // 滑动header,ACTION_MOVE
    private void moveHeader(float delta) {
        // Example: a header showing 30px with delta 20 becomes 50. With headerHeight 60 it stays
        // in state 0, and crossing 60 switches it to state 1.
        this.headerView.setVisiableHeight((int) delta + this.headerView.getVisiableHeight());
        if (this.pullRefreshEnabled && !this.refreshing) {
            if (this.headerView.getVisiableHeight() > this.headerHeight) {
                this.headerView.setState(1);
            } else {
                this.headerView.setState(0);
            }
        }

        // Keeps the list pinned to its first row while the header grows.
        this.setSelection(0);
    }
    private void loadLastUpdateTime(Context context){
        // Only seeds the "time" key when it is absent, so an existing value survives.
        SharedPreferences preferences = context.getSharedPreferences("updatetimehistory",0);
        prefs = preferences;
        String savedTime = preferences.getString("time",null);
        if(savedTime==null) {
            Time time = new Time("GMT+8");
            time.setToNow();
            int year = time.year;
            int month = time.month+1;
            int day = time.monthDay;
            int hour = time.hour;
            int minute = time.minute;
            int second = time.second;
            String result;
            // Hours over 12 lose 12 and get 下午, while hour 12 itself stays under 上午. Fields aren't
            // zero-padded, so 15:07:09 becomes 下午3:7:9.
            if(hour>12) {
                result = year + "-" + month + "-" + day + " " + "下午" + (hour-12) + ":" + minute + ":" + second;
            }else {
                result = year + "-" + month + "-" + day + " " + "上午" + hour + ":" + minute + ":" + second;
            }
            preferences.edit().putString("time",result).commit();
        }

    }

    // 滑动footer,ACTION_MOVE
    private void moveFooter(float delta) {
        // The margin grows by delta; past 50 the footer goes to state 1, else 0, unless load-more
        // is off or already running. Example: margin 40 plus 15 gives 55, so state 1.
        int margin = this.footerView.getBottomMargin() + (int) delta;
        if (this.pullLoadEnabled && !this.loadingMore) {
            if (margin > 50) {
                this.footerView.setState(1);
            } else {
                this.footerView.setState(0);
            }
        }

        this.footerView.setBottomMargin(margin);
    }

    private void initViews(Context context) {
        this.scroller = new Scroller(context, new DecelerateInterpolator());
        // Registers on super directly, since this class's setOnScrollListener only stores the
        // caller's listener.
        super.setOnScrollListener(this);
        headerView = new PullRefreshHeader(context);
        headContentLayout = (RelativeLayout) headerView.findViewById(R.id.head_contentLayout);
        timeTextView = (TextView) headerView.findViewById(R.id.head_timeTextView);
        timeTextView.setText("最后更新时间："+prefs.getString("time",null));
        addHeaderView(headerView);
        // The footer is created here but only added to the list on the first drag once the items
        // overflow the screen.
        this.footerView = new com.alnoVo.Widget.SectionList.SectionListFooter(context);
        setPullLoadEnable(true);
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this));


    }

    private void notifyScrollListener() {
        // Only listeners of type DanmuListScrollListener hear about header or footer movement.
        if (this.scrollListener instanceof DanmuListScrollListener) {
            ((DanmuListScrollListener) this.scrollListener).onItemScrolled(this);
        }

    }

    // header回弹
    private void resetHeader() {
        int height;
        if ((height = this.headerView.getVisiableHeight()) != 0) {
            // While refreshing with the header at or below headerHeight, nothing moves. Example
            // with headerHeight 60: refreshing at 90 scrolls by -30 to 60, and not refreshing at
            // 40 scrolls by -40 to 0, each over 400 ms.
            if (!this.refreshing || height > this.headerHeight) {
                int target = 0;
                if (this.refreshing && height > this.headerHeight) {
                    target = this.headerHeight;
                }

                this.activeScroll = 0;
                int dy = target - height;
                this.scroller.startScroll(0, height, 0, dy, 400);
                this.invalidate();
            }
        }
    }

    // footer回弹
    private void resetFooter() {
        int margin;
        // Scrolls a positive margin back to 0 over 400 ms; computeScroll applies each step.
        if ((margin = this.footerView.getBottomMargin()) > 0) {
            this.activeScroll = 1;
            this.scroller.startScroll(0, margin, 0, -margin, 400);
            this.invalidate();
        }
    }

    final void startLoadMore() {
        // loadingMore freezes footer state changes in moveFooter and blocks a new load until
        // stopLoadMore clears it.
        this.loadingMore = true;
        this.footerView.setState(2);
        if (this.refreshListener != null) {
            this.refreshListener.onLoadMore();
        }

    }

    public void stopRefresh() {
        if (this.refreshing) {
            this.refreshing = false;
            // With refreshing now false, resetHeader collapses the header all the way to 0.
            this.resetHeader();
        }

    }

    public void stopLoadMore() {
        if (this.loadingMore) {
            this.loadingMore = false;
            this.footerView.setState(0);
        }

    }

    public void refreshTime() {
        Time time;
        (time = new Time()).setToNow();
        int year = time.year;
        int month = time.month+1;
        int day = time.monthDay;
        int hour = time.hour;
        int minute = time.minute;
        int second = time.second;
        String result ;
        if(hour>12) {
            result = year + "-" + month + "-" + day + " " + "下午" + (hour-12) + ":" + minute + ":" + second;
        }else {
            result = year + "-" + month + "-" + day + " " + "上午" + hour + ":" + minute + ":" + second;
        }
        prefs.edit().putString("time",result).commit();
        this.timeTextView.setText("最后更新时间："+result);
    }

    // 回弹的前进方向
    public void computeScroll() {
        // Each frame, the Scroller's current Y becomes the header height or the footer margin,
        // chosen by activeScroll. postInvalidate then schedules the next frame until the scroll
        // ends.
        if (this.scroller.computeScrollOffset()) {
            if (this.activeScroll == 0) {
                this.headerView.setVisiableHeight(this.scroller.getCurrY());
            } else {
                this.footerView.setBottomMargin(this.scroller.getCurrY());
            }

            this.postInvalidate();
            this.notifyScrollListener();
        }

        super.computeScroll();
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        float x;
        float y;
        float dx;
        // Action codes: 0 is down, 1 is up, 2 is move.
        switch (event.getAction()) {
            case 0:
                this.totalDx = this.totalDy = 0.0F;
                this.lastX = event.getX();
                this.lastY = event.getY();
                break;
            case 1:
            default:
                break;
            case 2:
                x = event.getX();
                y = event.getY();
                dx = Math.abs(x - this.lastX);
                this.totalDx += dx;
                float dy = Math.abs(y - this.lastY);
                this.totalDy += dy;
                this.lastX = x;
                this.lastY = y;
                // Once summed horizontal movement exceeds vertical movement, the list stops
                // intercepting. Example: moves of (5,2) then (3,4) give 8 against 6, so it returns
                // false.
                if (this.totalDx > this.totalDy) {
                    return false;
                }
                break;
        }
        boolean result;
        // An IllegalArgumentException from the first call leads to one retry; a second one
        // propagates.
        try {
            result = super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            result = super.onInterceptTouchEvent(event);
        }
        return result;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleCount, int totalCount) {
        // Counts are kept only when not all rows fit; a list that fits leaves the earlier values
        // in place.
        if(visibleCount<totalCount) {
            this.itemCount = totalCount;
            this.visibleItemCount = visibleCount;
        }
        if (this.scrollListener != null) {
            this.scrollListener.onScroll(view, firstVisibleItem, visibleCount, totalCount);
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (this.scrollListener != null) {
            this.scrollListener.onScrollStateChanged(view, scrollState);
        }

    }

    public boolean onTouchEvent(MotionEvent event) {
        if (this.lastRawY == -1.0F) {
            this.lastRawY = event.getRawY();
        }

        switch (event.getAction()) {
            case 0:
                // While this list is refreshing, pull tracking is skipped but the list still
                // scrolls.
                if (!this.refreshing) {
                    this.lastRawY = event.getRawY();
                }
                break;
            case 2:
                if (!this.refreshing) {
                    // The footer is added once, hidden, the first time the list is seen to
                    // overflow.
                    if (!this.footerAdded && visibleItemCount < itemCount) {
                        this.footerAdded = true;
                        this.footerView.setVisibility(GONE);
                        this.addFooterView(this.footerView);
                    }

                    float deltaY = event.getRawY() - this.lastRawY;
                    this.lastRawY = event.getRawY();
                    // Dividing by 1.8 damps the pull, so a 90px drag moves the header 50px. The
                    // header wins when the list is at the top and the header is either already
                    // showing or being pulled down. Otherwise the footer, at the bottom, takes
                    // upward drags with the sign flipped.
                    if (this.getFirstVisiblePosition() == 0 && (this.headerView.getVisiableHeight() > 0 || deltaY > 0.0F)) {
                        this.moveHeader(deltaY / 1.8F);
                        this.notifyScrollListener();
                    } else if (this.getLastVisiblePosition() == itemCount - 1 && (this.footerView.getBottomMargin() > 0 || deltaY < 0.0F)) {
                        this.moveFooter(-deltaY / 1.8F);
                    }
                }
                break;
            default:
                // Up, cancel and other actions end the gesture. A header past headerHeight starts
                // a refresh (state 2, onRefresh), and resetHeader then holds it at headerHeight. A
                // footer margin over 50 starts load-more. Either way, the header or footer then
                // springs back.
                if (!this.refreshing) {
                    this.lastRawY = -1.0F;
                    if (this.getFirstVisiblePosition() == 0) {
                        if (this.pullRefreshEnabled && this.headerView.getVisiableHeight() > this.headerHeight) {
                            this.refreshing = true;
                            this.headerView.setState(2);
                            if (this.refreshListener != null) {
                                this.refreshListener.onRefresh();
                            }
                        }
                        this.resetHeader();
                    } else if (this.getLastVisiblePosition() == itemCount - 1) {
                        if (this.pullLoadEnabled && this.footerView.getBottomMargin() > 50) {
                            this.startLoadMore();
                        }
                        this.resetFooter();
                    }
                }
                break;
        }
        boolean result;
        // Same single retry on IllegalArgumentException as in onInterceptTouchEvent.
        try {
            result = super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            result = super.onTouchEvent(event);
        }

        return result;
    }

    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    /**
     * Stores the listener only; scroll events reach it through this view's own onScroll and
     * onScrollStateChanged.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnabled = enable;
        // Disabling hides the footer and removes its click listener. Enabling clears loadingMore,
        // shows the footer in state 0 and routes its clicks to HistoryClickListener.
        if (!this.pullLoadEnabled) {
            this.footerView.hide();
            this.footerView.setOnClickListener(null);
        } else {
            this.loadingMore = false;
            this.footerView.show();
            this.footerView.setState(0);
            this.footerView.setOnClickListener(new HistoryClickListener(this));
        }

    }

    public void setPullRefreshEnable(boolean enable) {
        this.pullRefreshEnabled = enable;
        if (!this.pullRefreshEnabled) {
            // Hides only the header content; drags still change the visible header height.
            this.headContentLayout.setVisibility(INVISIBLE);
        } else {
            this.headContentLayout.setVisibility(VISIBLE);
        }

    }

    /**
     * The listener receives onRefresh and onLoadMore; with none set, both are skipped.
     */
    public void setXListViewListener(DanmuHistoryRefreshListener danmuHistoryRefreshListener) {
        this.refreshListener = danmuHistoryRefreshListener;
    }

}
