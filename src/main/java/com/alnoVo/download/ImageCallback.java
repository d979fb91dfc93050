/*
 * Callback through which ImageLoader delivers a loaded drawable with its view and URL.
 */
package com.alnoVo.download;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface ImageCallback {
	public void onImageLoaded(Drawable imageDrawable, ImageView imageView,
			String imageUrl);
}
