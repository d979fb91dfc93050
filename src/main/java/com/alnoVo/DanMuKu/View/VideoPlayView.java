/*
 * In-app player that loads an online video page in a WebView below a half-transparent title bar
 * with an exit button. Construction inflates the layout, finds the views and configures the
 * WebView, which starts loading the URL. A tap toggles the title bar, and VideoPlayWebViewClient
 * hides the loading view when a page finishes. release stops and destroys the WebView, and pause
 * and resume call the WebView's lifecycle methods by reflection.
 */
package com.alnoVo.DanMuKu.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alnoVo.oozhushou.R;

public class VideoPlayView extends LinearLayout {

    Context context;
    View loadingView;//加载中进度条
    /**
     * Static, so every instance shares it and it holds the URL given to the most recent
     * constructor.
     */
    public static String videoUrl;
    WebView webView;
    ImageView finishButton;//退出播放按钮
    RelativeLayout titleBar;//播放视频顶部标题栏

    public VideoPlayView(final Context context, String videoUrl) {
        super(context);
        this.context = context;
        // This assigns the static field through the instance.
        this.videoUrl = videoUrl;
        LayoutInflater.from(context).inflate(R.layout.view_danmuku_info_video_play, this);
        // Must follow inflation, since initViews finds the views the layout just created.
        initViews();
    }

    /**
     * 配置webview的一些属性
     *
     * @param webView
     */
    @SuppressLint("NewApi")
    private void configureWebView(WebView webView) {
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().supportMultipleWindows();
        // Cached resources are used even if expired, and the network only when nothing is cached.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setNeedInitialFocus(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setGeolocationDatabasePath("/sdcard/temp");
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // A color of 0 is fully transparent, so the layout shows behind the page.
        webView.setBackgroundColor(0);
        webView.setWebChromeClient(new WebChromeClient());
        //点击屏幕切换标题栏的显示与隐藏
        webView.setOnTouchListener(new VideoPlayTouchListener(this));
        // Both clients are set before loadUrl, so the first load already reports to them.
        webView.setWebViewClient(new VideoPlayWebViewClient(this));
        webView.loadUrl(videoUrl);
    }

    /**
     * 初始化各个控件
     */
    @SuppressLint("NewApi")
    private void initViews() {
        //加载中View
        this.loadingView = findViewById(R.id.loading);
        //视频播放界面
        webView = (WebView) findViewById(R.id.webview_video);
        titleBar = (RelativeLayout) findViewById(R.id.danmu_video_relative_title);
        // Half alpha lets the video show through the bar.
        titleBar.setAlpha(0.5f);
        finishButton = (ImageView) findViewById(R.id.danmu_video_relative_title_finish);
        finishButton.setOnClickListener(new VideoPlayFinishListener(this));
        // Runs last, since it loads the URL and needs the loading view and title bar the touch
        // listener and client use.
        configureWebView(webView);
    }

    /**
     * 要完全释放webview，并且在释放时视频不会在后台播放
     */
    public void release() {
        // The null check makes a second call do nothing, as webView is nulled at the end.
        if (webView != null) {
            pause();
            webView.clearHistory();
            webView.clearCache(true);
            // Loading a blank page stops the current page, so its media stops.
            webView.loadUrl("about:blank");

            // The WebView is detached from this layout before destroy, as destroy expects, so the
            // player is empty afterwards.
            removeAllViews();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

    }

    /**
     * 通过反射暂停webview，使视频不在后台播放
     */
    public void pause() {
        if (webView != null) {
            try {
                // Looks up the public no-argument onPause by name and calls it; any exception is
                // printed and ignored, leaving the WebView running.
                webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * 通过反射恢复webview
     */
    public void resume() {
        if (webView != null) {
            try {
                // Same reflective call for onResume; failures are printed and ignored.
                webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
