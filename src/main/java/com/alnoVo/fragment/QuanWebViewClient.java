package com.alnoVo.fragment;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class QuanWebViewClient extends WebViewClient {
    final QuanFragment fragment;

    public QuanWebViewClient(QuanFragment fragment_param)
    {
         super();
         this.fragment = fragment_param;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // No fragment for the Quan tab; the view is null if the layout lacks that id. It is
        // hidden after any page finishes.
        if(fragment!=null && fragment.loadingView!=null){
            fragment.loadingView.setVisibility(View.GONE);
        }
    }
}
