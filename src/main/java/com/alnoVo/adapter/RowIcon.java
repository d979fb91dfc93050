/*
 * Loads list-row icons for the adapters through one shared callback. show resets the view to the
 * logo and tags it with the URL before loading. A drawable that ImageLoader returns at once is
 * shown right away; otherwise the callback sets it when it arrives. An empty URL keeps the logo
 * and loads nothing.
 */
package com.alnoVo.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alnoVo.download.ImageCallback;
import com.alnoVo.download.ImageLoader;
import com.alnoVo.oozhushou.R;

/**
 * A list row's icon: the logo until the image of the URL arrives. The view is tagged with its URL,
 * so an image that arrives after the row was recycled for another URL is dropped.
 */
final class RowIcon implements ImageCallback {
    /**
     * One instance serves every row because it keeps no state; the view and the URL arrive with
     * each call.
     */
    private static final RowIcon CALLBACK = new RowIcon();

    static void show(ImageView icon, String url) {
        icon.setImageResource(R.drawable.icon_logo);
        icon.setTag(url);
        // url must be non-null; an empty one keeps the logo.
        if (url.length() != 0) {
            Drawable drawable = new ImageLoader().loadDrawable(url, icon, CALLBACK);
            if (drawable != null) {
                icon.setImageDrawable(drawable);
            }
        }
    }

    @Override
    public void onImageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl) {
        // Compares with the view's current tag: a row rebound to URL B drops a late image for URL
        // A. A null image leaves the logo.
        if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
            imageView.setImageDrawable(imageDrawable);
        }
    }
}
