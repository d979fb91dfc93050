/*
 * A plain ListView subclass with only the attribute-set constructor, which is the one used when
 * inflating from a layout.
 */
package com.alnoVo.DanMuKu.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The list of an information tab. */
public class ScrollBackListView extends ListView {

    public ScrollBackListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
