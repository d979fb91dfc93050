/*
 * Image-load callback for the assist detail screen that sets the loaded drawable as the target
 * ImageView's background, ignoring the URL argument.
 */
package com.alnoVo.View;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alnoVo.download.ImageCallback;

class AssistDetailImageLoadCallback implements ImageCallback
{
    final AssistDetailActivity activity;

    AssistDetailImageLoadCallback(AssistDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onImageLoaded(Drawable paramDrawable, ImageView paramImageView, String paramString)
    {
        paramImageView.setBackgroundDrawable(paramDrawable);
    }
}
