/*
 * A WebChromeClient that sends a page's file input to an image picker started for result by
 * QuanActivity, and stores the page's callback in QuanActivity.uploadCallback.
 */
package com.alnoVo.View;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Answers the forum page's file input with an image the user picks; QuanActivity hands back the
 * scaled copy.
 */
class QuanFileChooserClient extends WebChromeClient {
    final QuanActivity activity;

    QuanFileChooserClient(QuanActivity activity) {
        this.activity = activity;
    }

    /**
     * This is not an override: it is the single-Uri form that older WebView versions call by name,
     * while newer ones call onShowFileChooser.
     */
    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        activity.uploadCallback = callback;
        activity.startActivityForResult(activity.createImageIntent(), 12343);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> callback, FileChooserParams params) {
        // Wraps the array callback in a single-Uri one. A null pick is passed on as null, which
        // tells the page the choice was cancelled.
        openFileChooser(new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri uri) {
                callback.onReceiveValue(uri == null ? null : new Uri[] { uri });
            }
        }, "image/*", "");
        // Returning true tells WebView that this code will answer the callback.
        return true;
    }
}
