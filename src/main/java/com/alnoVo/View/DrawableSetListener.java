/*
 * Callback that getView hands to ImageLoader: when an icon finishes loading, it becomes the
 * background of the ImageView passed back with it.
 */
package com.alnoVo.View;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alnoVo.download.ImageCallback;

class DrawableSetListener implements ImageCallback {
    final DownloadListAdapter adapter;

    DrawableSetListener(DownloadListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onImageLoaded(Drawable ico_img, ImageView imageView, String imageUrl) {
        imageView.setBackgroundDrawable(ico_img);
    }
}
