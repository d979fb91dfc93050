/*
 * A WebView with only the layout inflation constructor and no behaviour of its own.
 */
package com.alnoVo.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The comment tab's web view. */
public class MyWebView extends WebView {

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
