/*
 * Click listener that closes the enlarged-image screen, playing the big_image_exit animation and
 * no enter animation.
 */
package com.alnoVo.View.UserModule;

import android.view.View;

import com.alnoVo.oozhushou.R;

class MyDetailImageCloseListener implements View.OnClickListener{

    final MyDetailImageActivity activity;

    MyDetailImageCloseListener(MyDetailImageActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // overridePendingTransition comes right after finish so that it applies to this closing.
        activity.finish();
        //动画
        activity.overridePendingTransition(0, R.anim.big_image_exit);
    }

}
