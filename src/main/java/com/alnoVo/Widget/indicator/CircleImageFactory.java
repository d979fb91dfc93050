/*
 * Makes screenshot views and indicator dots for a detail screen. createImage shows a placeholder
 * and registers the factory as the image callback, so a later drawable lands in the view passed
 * back. Dots are marked against currentIndex when they are created, so moving the mark needs
 * setCurrentIndex and new dots.
 */
package com.alnoVo.Widget.indicator;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alnoVo.download.ImageCallback;
import com.alnoVo.download.ImageLoader;
import com.alnoVo.oozhushou.R;

/**
 * Builds the screenshots of a detail screen and the dots under them.
 */
public class CircleImageFactory implements ImageCallback {
    private final Context context;
    private int count;
    private int currentIndex;

    public CircleImageFactory(Context context) {
        this.context = context;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    /** A screenshot, loaded from its URL. */
    public ImageView createImage(String url) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(R.drawable.bg_detail2);
        Drawable drawable = new ImageLoader().loadDrawable(url, image, this);
        if (drawable != null) {
            image.setImageDrawable(drawable);
        }
        return image;
    }

    @Override
    public void onImageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl) {
        // The callback writes to the view it is handed, so one factory can serve any number of
        // images.
        if (imageDrawable != null) {
            imageView.setImageDrawable(imageDrawable);
        }
    }

    /** The dot of screenshot i, marked when it is the current one. */
    public ImageView createDot(int i) {
        ImageView dot = new ImageView(context);
        dot.setBackgroundResource(i == currentIndex ? R.drawable.dot_selected : R.drawable.dot_none);
        return dot;
    }

    /** The dot at width x height dp with a gap on each side. */
    public View wrapDot(ImageView dot, int width, int height) {
        // dp become pixels by multiplying by the density and truncating; e.g. at density 2, a 6 dp
        // dot is 12 px wide.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout wrapper = new LinearLayout(context);
        // 3 dp on each side leaves 6 dp between neighbouring dots.
        wrapper.setPadding((int) (3 * density), 0, (int) (3 * density), 0);
        wrapper.addView(dot, new LinearLayout.LayoutParams((int) (width * density), (int) (height * density)));
        return wrapper;
    }
}
