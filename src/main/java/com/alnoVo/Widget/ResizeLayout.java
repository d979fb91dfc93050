/*
 * A RelativeLayout that publishes its bottom edge to DanmuInputView on each layout pass and tells
 * an optional ActionCallback whether its height shrank or grew.
 */
package com.alnoVo.Widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.alnoVo.DanMuKu.View.DanmuInputView;

public class ResizeLayout extends RelativeLayout {

    ActionCallback sizeChangeListener;

    public ResizeLayout(Context context){
        super(context);
    }

    public ResizeLayout(Context context,AttributeSet attributeSet){
        super(context, attributeSet);
    }

    @SuppressLint("NewApi")
    public ResizeLayout(Context context,AttributeSet attributeSet,int defStyle){
        super(context,attributeSet,defStyle);
    }

    @Override
    protected void onLayout(boolean changed,int l,int t,int r,int b){
        // Stored before the children are laid out, so the value is current when they read it. b is
        // in the parent's coordinates.
        DanmuInputView.inputTop = b;
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onSizeChanged(int w,int h, int ow, int oh){
        super.onSizeChanged(w, h, ow, oh);
        if (sizeChangeListener!=null) {
            // Only a strict decrease counts as shrinking. Equal height, or the first sizing from
            // an old height of 0, reports an increase.
            if (h < oh) {
                sizeChangeListener.onHeightDecreased();
            } else {
                sizeChangeListener.onHeightIncreased();
            }
        }
    }

    public void setSizeChangeListener(ActionCallback callback) {
        this.sizeChangeListener = callback;
    }
}
