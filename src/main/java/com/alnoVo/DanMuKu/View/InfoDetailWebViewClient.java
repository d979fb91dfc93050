/*
 * Connects a WebView to its InfoDetailView: when a page finishes it hides the loading view and
 * shows refresh, and it loads each followed link in the same WebView.
 */
package com.alnoVo.DanMuKu.View;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class InfoDetailWebViewClient extends WebViewClient
{
    final InfoDetailView owner;

    InfoDetailWebViewClient(InfoDetailView view)
    {
        owner = view;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);

        owner.loadingView.setVisibility(View.GONE);
        owner.refreshView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        view.loadUrl(url);// 这样让所有的连接都只在本程序内部的WebView显示
        // Returning true tells the WebView the load was handled here, so no other app is asked to
        // open the link.
        return true;
    }
}
