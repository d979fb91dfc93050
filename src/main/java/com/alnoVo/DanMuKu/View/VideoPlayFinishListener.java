/*
 * Exit button handler for the video player: it shows the bubble, hides the error view and releases
 * the player's WebView, in that order.
 */
package com.alnoVo.DanMuKu.View;

import android.view.View;

import com.alnoVo.DanMuKu.Main.DanMuViewManager;

/**
 * 在线视频退出播放按钮监听器
 */
class VideoPlayFinishListener implements View.OnClickListener {
    private final VideoPlayView videoPlayView;

    VideoPlayFinishListener(VideoPlayView videoPlayView) {
        this.videoPlayView = videoPlayView;
    }

    @Override
    public void onClick(View v) {
        DanMuViewManager.showBubble(videoPlayView.context);
        DanMuViewManager.hideError(videoPlayView.context);
        // Releasing last stops playback and destroys the WebView once the other views are
        // switched.
        videoPlayView.release();
    }
}
