/*
 * Receives asynchronously loaded icons for InfoListAdapter rows and sets one only if the
 * ImageView's tag still equals the loaded URL.
 */
package com.alnoVo.DanMuKu.View;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alnoVo.download.ImageCallback;

class InfoImageCallback implements ImageCallback
{
	final InfoListAdapter owner;

	InfoImageCallback(InfoListAdapter adapter)
	{
		owner = adapter;
	}

	@Override
	public void onImageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl)
	{
		// A recycled row whose tag now holds another URL keeps its newer image instead of this
		// late result.
		if (imageView != null && imageUrl != null && imageUrl.equals(imageView.getTag()))
			imageView.setImageDrawable(imageDrawable);
	}
}
