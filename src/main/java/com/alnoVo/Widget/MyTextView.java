/*
 * A TextView with only the layout inflation constructor, so it can be built from XML but not from
 * a context alone.
 */
package com.alnoVo.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The switch of a download row. */
public class MyTextView extends TextView {

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
