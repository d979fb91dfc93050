/*
 * WebView client for the video player that hides the loading indicator when a page finishes and
 * keeps each followed link in the same WebView.
 */
package com.alnoVo.DanMuKu.View;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class VideoPlayWebViewClient extends WebViewClient {

    private final VideoPlayView videoPlayView;

    VideoPlayWebViewClient(VideoPlayView videoPlayView) {
        this.videoPlayView = videoPlayView;

    }

    //当网页加载完成时调用
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        //当网页加载完成时隐藏加载中进度条
        videoPlayView.loadingView.setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The link loads in this WebView, and returning true tells the WebView the host handled
        // it, so no other app opens it.
        view.loadUrl(url);
        return true;

    }
}
