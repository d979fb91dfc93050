/*
 * WebView client that loads every requested URL in the same WebView and returns true, so links
 * stay inside the app's view.
 */
package com.alnoVo.View.UserModule;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class LoginedWebViewClient extends WebViewClient{

    final LoginedActivity activity;

    LoginedWebViewClient(LoginedActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url){
        //如果在当前webView中执行，overrideUrlLoading返回true
        view.loadUrl(url);
        return true;
    }

}
