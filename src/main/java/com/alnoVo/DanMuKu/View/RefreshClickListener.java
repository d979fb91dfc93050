/*
 * Reloads the shared InfoDetailView.url in the owner's WebView and shows the loading view again
 * until the page finishes.
 */
package com.alnoVo.DanMuKu.View;

import android.view.View;

class RefreshClickListener implements View.OnClickListener
{
    final InfoDetailView owner;

    RefreshClickListener(InfoDetailView view)
    {
        owner = view;
    }

    @Override
    public void onClick(View v)
    {
        owner.webView.loadUrl(InfoDetailView.url);
        owner.loadingView.setVisibility(View.VISIBLE);
        owner.refreshView.setVisibility(View.GONE);
    }
}
