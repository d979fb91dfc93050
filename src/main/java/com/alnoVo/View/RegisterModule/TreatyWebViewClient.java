/*
 * Keeps every link of the agreement page inside the same WebView and hides the activity's loading
 * indicator when a page finishes.
 */
package com.alnoVo.View.RegisterModule;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class TreatyWebViewClient extends WebViewClient {
    final UserDetailTreatyActivity activity;

    TreatyWebViewClient(UserDetailTreatyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Returning true after loading the URL here tells the WebView the navigation is handled,
        // so no outside browser is asked to open it.
        view.loadUrl(url);
        return true;

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.pageLoadingView.setVisibility(View.GONE);
    }

}
