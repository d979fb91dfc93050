/*
 * Image-load callback for update list rows that sets the loaded drawable as the given ImageView's
 * background; the adapter and URL are not read.
 */
package com.alnoVo.View;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alnoVo.download.ImageCallback;

class UpdateManagerImageLoadCallback implements ImageCallback
{
    final UpdateManagerAdapter adapter;

    UpdateManagerImageLoadCallback(UpdateManagerAdapter adapter)
    {
      this.adapter = adapter;
    }

    @Override
    public void onImageLoaded(Drawable drawable, ImageView imageView, String imageUrl)
    {
        imageView.setBackgroundDrawable(drawable);
    }
}
