/*
 * An ImageView with only the layout inflation constructor and no behaviour of its own.
 */
package com.alnoVo.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The full-size head image. */
public class ZoomImageView extends ImageView {

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
