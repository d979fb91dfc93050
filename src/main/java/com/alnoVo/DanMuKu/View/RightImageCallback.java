package com.alnoVo.DanMuKu.View;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alnoVo.download.ImageCallback;

class RightImageCallback implements ImageCallback {

    final VideoListAdapter owner;

    RightImageCallback(VideoListAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public void onImageLoaded(Drawable d, ImageView view, String tag) {
        // The image is set only if the view's tag still equals the loaded tag, so a reused row
        // never shows another item's picture.
        if (view != null)
            if (tag != null && tag.equals(view.getTag()))
                view.setImageDrawable(d);
    }
}
