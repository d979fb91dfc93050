/*
 * Shows one article page in a floating panel: the constructor inflates the layout, sizes the panel
 * from the screen, configures a WebView and loads the URL, then wires the back, close and refresh
 * buttons. InfoDetailWebViewClient swaps the loading indicator for the refresh button when a page
 * finishes, and RefreshClickListener swaps them back while reloading. url and infoType are static,
 * so the newest instance overwrites them for every holder, and a refresh always reloads that
 * shared url. release tears the WebView down for good and clears DanMuViewManager.overlayView,
 * while pauseWebView and resumeWebView only suspend and resume it.
 */
package com.alnoVo.DanMuKu.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoVo.DanMuKu.Main.DanMuViewManager;
import com.alnoVo.oozhushou.R;

import java.lang.reflect.Method;

//弹幕显示详细信息
@SuppressLint("NewApi")
@SuppressWarnings("unused")
public class InfoDetailView extends LinearLayout
{
    Context context;

    LinearLayout menuParent;
    RelativeLayout menu;
    View backButton, closeButton, refreshView, loadingView;
    TextView titleView;
    WebView webView;

    public static String url;
    public static int infoType;

    public InfoDetailView(Context context, int marginTop, int type, String u)
    {
        super(context);
        this.context = context;
        url = u;
        infoType = type;

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_danmuku_info_detail_window, this);

        // SetupLayout must run before BindListener because its bindViews call looks up the buttons
        // the listeners are attached to; in the reverse order those fields would still be null.
        SetupLayout(marginTop);

        BindListener();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void SetupLayout(int marginTop)
    {
        bindViews();

        // Types other than 0 and 1 keep whatever title text the layout defines.
        if (infoType == 0)//新闻 类型
            titleView.setText("新闻");
        else if (infoType == 1)//攻略类型
            titleView.setText("攻略");

        int w = DanMuViewManager.windowManager.getDefaultDisplay().getWidth();
        int h = DanMuViewManager.windowManager.getDefaultDisplay().getHeight();

        // The panel side is eleven twelfths of the shorter screen edge, e.g. 1080x1920 gives
        // 1080*11/12 = 990 px wide, and with density 3 the height is 990 - 60 = 930 px.
        int minSize;
        if (w > h)
            minSize = h * 11 / 12;
        else
            minSize = w * 11 / 12;

        menu = (RelativeLayout) findViewById(R.id.menu);
        LinearLayout.LayoutParams params = (LayoutParams) menu.getLayoutParams();
        params.width = minSize;
        params.height = minSize - (int) (DanMuViewManager.density * 20.0F);
        params.topMargin = marginTop;
        menu.setLayoutParams(params);

        // Any exception while configuring or loading is printed and swallowed, so construction
        // still completes.
        try {
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            webView.getSettings().setSupportZoom(false);
            webView.getSettings().supportMultipleWindows();
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setNeedInitialFocus(true);
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setBuiltInZoomControls(false);

            webView.setInitialScale(10);
            //取消滚动条白边效果
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

            webView.getSettings().setGeolocationEnabled(true);
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            //设置定位的数据库路径
            String dir = "/sdcard/temp";
            webView.getSettings().setGeolocationDatabasePath(dir);

            // The client hides the loading view and shows refresh when a page finishes, and keeps
            // followed links inside this WebView.
            webView.setWebViewClient(new InfoDetailWebViewClient(this));
            webView.setWebChromeClient(new WebChromeClient());
            webView.loadUrl(url);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void bindViews()
    {
        menuParent = (LinearLayout) findViewById(R.id.menuParent);
        webView = (WebView) findViewById(R.id.Danmu_infodetail_webView);
        titleView = (TextView) findViewById(R.id.Danmu_infodetail_title);
        backButton = findViewById(R.id.view_back);
        closeButton = findViewById(R.id.info_close);
        loadingView = findViewById(R.id.loading);
        refreshView = findViewById(R.id.view_refresh);

        // Starting state: loading shown, refresh hidden until the first page finishes.
        refreshView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void BindListener()
    {
        backButton.setOnClickListener(new BackClickListener(this));
        closeButton.setOnClickListener(new CloseClickListener(this));
        refreshView.setOnClickListener(new RefreshClickListener(this));
    }

    /**
     * Order matters: the WebView is paused and pointed at a blank page before its views are
     * removed and it is destroyed, and the field is then nulled so pauseWebView and resumeWebView
     * skip it. The manager's overlay reference is cleared even when the WebView was already gone.
     */
    public void release()
    {
        if (webView != null)
        {
            try
            {
                pauseWebView();

                webView.clearHistory();
                webView.clearCache(true);

                webView.loadUrl("about:blank");

                removeAllViews();
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
            catch (Exception ix)
            {
                ix.printStackTrace();
            }
        }
        DanMuViewManager.overlayView = null;
    }

    public void pauseWebView()
    {
        if (webView != null)
        {
            try
            {
                // The public onPause is found by reflection; a failed lookup or call is printed
                // and ignored, leaving the WebView running.
                Method pause = webView.getClass().getMethod("onPause");
                pause.invoke(webView, (Object[]) null);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public void resumeWebView()
    {
        if (webView != null)
        {
            try
            {
                // Mirrors pauseWebView with onResume, with the same null check and error handling.
                Method resume = webView.getClass().getMethod("onResume");
                resume.invoke(webView, (Object[]) null);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
