/*
 * Image load callback that sets the loaded drawable as the target view's background rather than
 * its image content. The held detail activity is not read here.
 */
package com.alnoVo.View.Detail;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alnoVo.download.ImageCallback;

class BannerBackgroundCallback implements ImageCallback{

    final GameDetailActivity detail;

    BannerBackgroundCallback(GameDetailActivity detail){
        this.detail = detail;
    }

    @Override
    public void onImageLoaded(Drawable drawable, ImageView view,
                              String url) {
        view.setBackgroundDrawable(drawable);
    }

}
