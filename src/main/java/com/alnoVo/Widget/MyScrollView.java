/*
 * A ScrollView that stops intercepting when a gesture is mostly horizontal. While a vertical drag
 * moves, it resizes the detail screen's tab pager to the height of the selected tab's content. It
 * reads and writes static state on DownloadDetailActivity and the tab fragments rather than
 * holding references, so those screens must already have set isReady, the tab list, the current
 * tab index, the pager and its layout params. Scroll offsets go to an optional ScrollCallback, and
 * over-scroll effects are forced off.
 */
package com.alnoVo.Widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alnoVo.View.DownloadDetailActivity;
import com.alnoVo.View.ToolDetailActivity;
import com.alnoVo.fragment.CommentFragment;
import com.alnoVo.fragment.GameDetailFragment;
import com.alnoVo.fragment.PluginDetailFragment;
import com.alnoVo.fragment.QuanFragment;
import com.alnoVo.fragment.StrategyFragment;

public class MyScrollView extends ScrollView {
    /**
     * Pointer position at the previous event, used to measure each move's distance.
     */
    private float lastX, lastY;
    /**
     * Sums of absolute movement since the last ACTION_DOWN. Signs are dropped, so back-and-forth
     * motion also makes them grow.
     */
    private float totalDx, totalDy;
    private ScrollCallback scrollListener;
    private boolean scrollEnabled = true;

    private Rect tmpRect = new Rect();

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
    }

    // 横向滑动多于纵向时不拦截，并按当前标签页调整内容高度
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Resetting on each down makes the horizontal-versus-vertical test apply per
                // gesture.
                totalDx = totalDy = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = ev.getX();
                float curY = ev.getY();

                totalDx += Math.abs(curX - lastX);
                totalDy += Math.abs(curY - lastY);

                // Example: two moves of 10 px across and 2 px down give totalDx 20 against totalDy
                // 4, so the gesture is left to the children. super is not called, and lastX/lastY
                // keep their old values for this move.
                if (totalDx > totalDy) {
                    return false;
                }

                lastX = curX;
                lastY = curY;

                int textHeight = 0;
                // The current tab's title selects where the content height comes from: the text
                // tabs report their own height, and the web tabs compute it here.
                if (DownloadDetailActivity.isReady) {
                    String currentTitle = ((TitleIndicator.TabInfo) DownloadDetailActivity.tabInfos.get(DownloadDetailActivity.currentTab)).getTitle();
                    if (currentTitle.equals("详情")) {
                        textHeight = GameDetailFragment.getTextHeight();
                        // Zero means no height is known yet, so the pager keeps its size. The
                        // layout is reset only when the height really differs, which avoids a
                        // relayout on every move.
                        if (textHeight != 0) {
                            if (DownloadDetailActivity.tabPager.getHeight() != textHeight) {
                                // The shared params object is changed in place and reapplied, so
                                // every tab branch edits the same instance.
                                RelativeLayout.LayoutParams textParams = DownloadDetailActivity.pagerLayoutParams;
                                textParams.height = textHeight;
                                DownloadDetailActivity.tabPager.setLayoutParams(textParams);
                            }
                        }
                    } else if (currentTitle.equals("辅助")) {
                        textHeight = PluginDetailFragment.getTextHeight();
                        if (textHeight != 0) {
                            if (DownloadDetailActivity.tabPager.getHeight() != textHeight) {
                                RelativeLayout.LayoutParams textParams = DownloadDetailActivity.pagerLayoutParams;
                                textParams.height = textHeight;
                                DownloadDetailActivity.tabPager.setLayoutParams(textParams);
                            }
                        }
                    } else if (currentTitle.equals("评论")) {
                        WebView webView = CommentFragment.webView;
                        // WebView content height is in CSS pixels, so it is multiplied by the
                        // scale. For example, 1200 at scale 1.5 gives 1800 px, truncated to int.
                        // The result is also stored back on the fragment.
                        CommentFragment.contentHeight = (int)(webView.getContentHeight() * webView.getScale());
                        textHeight = CommentFragment.contentHeight;
                        if (textHeight != 0) {
                            if (DownloadDetailActivity.tabPager.getHeight() != textHeight) {
                                RelativeLayout.LayoutParams textParams = DownloadDetailActivity.pagerLayoutParams;
                                textParams.height = textHeight;
                                DownloadDetailActivity.tabPager.setLayoutParams(textParams);
                            }
                        }
                    } else if (currentTitle.equals("叉叉圈")) {
                        WebView webView = QuanFragment.webView;
                        QuanFragment.contentHeight = (int)(webView.getContentHeight() * webView.getScale());
                        textHeight = QuanFragment.contentHeight;
                        if (textHeight != 0) {
                            if (DownloadDetailActivity.tabPager.getHeight() != textHeight) {
                                RelativeLayout.LayoutParams textParams = DownloadDetailActivity.pagerLayoutParams;
                                textParams.height = textHeight;
                                DownloadDetailActivity.tabPager.setLayoutParams(textParams);
                            }
                        }
                    } else if (currentTitle.equals("攻略")) {
                        WebView webView = StrategyFragment.webView;
                        StrategyFragment.contentHeight =(int)(webView.getContentHeight() * webView.getScale());
                        textHeight = StrategyFragment.contentHeight;
                        if (textHeight != 0) {
                            if (DownloadDetailActivity.tabPager.getHeight() != textHeight) {
                                RelativeLayout.LayoutParams textParams = DownloadDetailActivity.pagerLayoutParams;
                                textParams.height = textHeight;
                                DownloadDetailActivity.tabPager.setLayoutParams(textParams);
                            }
                        }
                    }
                } else {
                    if (ToolDetailActivity.isActive) {
                    }
                }


                break;
        }

        // Reached for the down event and for mostly vertical moves, where ScrollView decides
        // whether to start scrolling.
        boolean returnValue = false;

        try {
            returnValue = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            // a bad pointer index: the event is not intercepted
            ex.printStackTrace();
        }
        return returnValue;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the new top offset t is passed on; the horizontal and old offsets are dropped.
        if (scrollListener != null) {
            scrollListener.onScroll(t);
        }
    }

    /**
     * 回调接口
     */
    public void setOnScrollListener(ScrollCallback scrollListener) {
        this.scrollListener = scrollListener;
    }


    @Override
    public void setOverScrollMode(int mode) {
        // The argument is ignored, so any mode requested in XML or code ends up as
        // OVER_SCROLL_NEVER.
        super.setOverScrollMode(OVER_SCROLL_NEVER);
    }
}
