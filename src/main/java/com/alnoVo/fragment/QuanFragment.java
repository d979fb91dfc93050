/*
 * Shows the circle web page in a WebView that other code loads on demand through loadPageOnce.
 * onCreateView inflates the layout, configures the WebView, publishes it in the static webView
 * field and clears the static loaded flag. This gives each newly created view at most one load,
 * and the flag is reset nowhere else. QuanWebViewClient hides the loading view when a page
 * finishes.
 */
package com.alnoVo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.alnoVo.config.AppUrls;
import com.alnoVo.oozhushou.R;

public class QuanFragment extends Fragment {

    private View rootView;

    public static WebView webView;

    LinearLayout loadingView;

    private static boolean loaded = false;

    public static int contentHeight;

    /**
     * Does nothing while webView is null. contentHeight is read as soon as loadUrl returns.
     */
    public static void loadPageOnce(){
        if(!loaded){
            if(webView!=null){
                webView.loadUrl(AppUrls.circleUrl);
               loaded = true;
                contentHeight = webView.getContentHeight();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(), R.layout.fragment_quan, null);
        loaded = false;

        webView = (WebView) rootView.findViewById(R.id.webview);
        loadingView = (LinearLayout)rootView.findViewById(R.id.fragment_quan_loading);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // Loads skip the cache and go to the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setGeolocationDatabasePath("/sdcard/temp");
        webView.setWebViewClient(new QuanWebViewClient(this));
        return rootView;
    }
}
