/*
 * Shows the user agreement in a WebView. The loading view is made visible first, the WebView is
 * configured for a zoomable page fitted to the screen width, and a TreatyWebViewClient built with
 * this activity receives the page events. The back arrow is the only click handled.
 */
package com.alnoVo.View.RegisterModule;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.alnoVo.oozhushou.R;

public class UserDetailTreatyActivity extends RegisterBaseActivity implements View.OnClickListener {

    private ImageView backImage;
    private WebView webView;
    /**
     * Package-visible, unlike the other fields, so classes in this package that hold the activity
     * can reach it.
     */
    View pageLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_guopan_register_detail_treaty);
        backImage = (ImageView) findViewById(R.id.img_back);
        backImage.setOnClickListener(this);

        pageLoadingView = findViewById(R.id.loading);
        // Made visible before the page load begins.
        pageLoadingView.setVisibility(View.VISIBLE);

        setupWebView();
    }

    //设置WebView配置
    private void setupWebView() {
        webView = (WebView) findViewById(R.id.web_view_treaty);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        // Wide viewport plus overview mode fit a wide page to the screen width at first display.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().supportMultipleWindows();

        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setNeedInitialFocus(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // The initial scale is a percentage, so the page is asked to start at 10%.
        webView.setInitialScale(10);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setGeolocationDatabasePath("/sdcard/temp");
        webView.setWebViewClient(new TreatyWebViewClient(this));
        webView.loadUrl("https://www.agreement-portal.example/zcxy.html");
    }


    @Override
    public void onClick(View v) {
        // Only img_back is wired to this listener.
        switch (v.getId()){
            case R.id.img_back:this.finish();
                break;
        }
    }
}
