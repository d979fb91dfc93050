/*
 * Shows the comment web page in a WebView that other code loads on demand. onCreateView inflates
 * the layout, configures the WebView, publishes it through the static webView field and clears the
 * static loaded flag. loadPageOnce then loads the page at most once, until onDestroyView or a
 * newly created view clears the flag again.
 */
package com.alnoVo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.alnoVo.Widget.MyWebView;
import com.alnoVo.config.AppUrls;
import com.alnoVo.oozhushou.R;

public class CommentFragment extends Fragment {

    private View rootView;

    public static MyWebView webView;

    LinearLayout loadingView;

    private static boolean loaded = false;

    public static int contentHeight;

    /**
     * Does nothing while webView is still null, so it can be called before any view exists.
     * contentHeight is read as soon as loadUrl returns, not after the page has finished loading.
     */
    public static void loadPageOnce(){
        if(!loaded){
            if(webView!=null){
                webView.loadUrl(AppUrls.commentUrl);
                loaded = true;
                contentHeight = webView.getContentHeight();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(), R.layout.fragment_comment, null);
        loaded = false;

        webView = (MyWebView) rootView.findViewById(R.id.webview);
        loadingView = (LinearLayout)rootView.findViewById(R.id.fragment_comment_loading);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Loads skip the cache and go to the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setGeolocationDatabasePath("/sdcard/temp");
        webView.setWebViewClient(new CommentWebViewClient(this));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loaded = false;
    }
}
