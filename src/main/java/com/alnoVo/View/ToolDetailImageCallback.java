/*
 * Receives the tool icon from the image loader and sets it as the given view's background, not as
 * its image source. A null drawable leaves the view as it was.
 */
package com.alnoVo.View;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alnoVo.download.ImageCallback;

/** Shows the tool's icon once it is loaded. */
class ToolDetailImageCallback implements ImageCallback {
    final ToolDetailActivity activity;

    ToolDetailImageCallback(ToolDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl) {
        if (imageDrawable != null) {
            imageView.setBackgroundDrawable(imageDrawable);
        }
    }
}
