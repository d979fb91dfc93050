/*
 * Handler that slides the detail screen's bottom bar in on message 7 and out on message 8, giving
 * each animation a listener that holds this handler. Message 7 acts only once the static game
 * detail is loaded and its file URL contains "http"; other message codes are ignored.
 */
package com.alnoVo.View.Detail;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alnoVo.oozhushou.R;

class DetailAnimationHandler extends Handler{

    final GameDetailActivity detail;

    DetailAnimationHandler(GameDetailActivity detail){
        this.detail = detail;
    }

    @Override
    public void handleMessage(Message msg){
        switch (msg.what){
            case 7: {//详情的删除安装/更新/安装按钮动画
                if (GameDetailActivity.gameDetail != null) {
                    // A contains check, so "https" URLs also pass; otherwise the bar stays hidden.
                    if (GameDetailActivity.gameDetail.getGame().getBaseInfo().getFileInfo().getUrl().contains("http") == true) {

                        Animation animation = AnimationUtils.loadAnimation(detail, R.anim.detail_bottom_appera);

                        // The bar is made visible before its appear animation starts, so the
                        // animation has a shown view to run on.
                        detail.bottomBar.setVisibility(View.VISIBLE);

                        animation.setAnimationListener(new BottomBarAppearListener(this));
                        detail.bottomBar.startAnimation(animation);
                    }
                }
                break;
            }
            case 8:
                // Case 8 does not look at gameDetail and always animates the bar out.
                Animation animation = AnimationUtils.loadAnimation(detail, R.anim.detail_bottom_disappera);

                animation.setAnimationListener(new BottomBarDisappearListener(this));

                detail.bottomBar.startAnimation(animation);
                break;
        }
    }

}
