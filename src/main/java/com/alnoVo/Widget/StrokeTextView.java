/*
 * Draws the outline as a shadow of radius 3 with no offset, so the outline colour spreads evenly
 * around every glyph.
 */
package com.alnoVo.Widget;

import android.content.Context;
import android.widget.TextView;

/**
 * Text in its colour with an outline of another colour, so a danmaku line reads over any game
 * picture.
 */
public class StrokeTextView extends TextView {

    public StrokeTextView(Context context, int strokeColor, int textColor) {
        super(context);
        setTextColor(textColor);
        setShadowLayer(3, 0, 0, strokeColor);
    }
}
