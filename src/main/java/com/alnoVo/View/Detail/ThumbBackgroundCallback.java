/*
 * Image load callback that sets the loaded thumbnail drawable as the target view's background
 * rather than its image content. The held detail activity is not read here.
 */
package com.alnoVo.View.Detail;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alnoVo.download.ImageCallback;

class ThumbBackgroundCallback  implements ImageCallback{

    final GameDetailActivity detail;

    ThumbBackgroundCallback(GameDetailActivity detail){
        this.detail = detail;
    }

    @Override
    public void onImageLoaded(Drawable drawable, ImageView view,
                              String url) {
        view.setBackgroundDrawable(drawable);
    }

}
