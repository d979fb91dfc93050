/*
 * Touch handler on the video WebView that shows or hides the title bar on each finger-down.
 */
package com.alnoVo.DanMuKu.View;

import android.view.MotionEvent;
import android.view.View;

class VideoPlayTouchListener implements View.OnTouchListener {

    private final VideoPlayView videoPlayView;

    VideoPlayTouchListener(VideoPlayView videoPlayView) {
        this.videoPlayView = videoPlayView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN toggles, so one tap flips the bar once instead of on every move or up
        // event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (videoPlayView.titleBar.getVisibility() == View.GONE) {
                videoPlayView.titleBar.setVisibility(View.VISIBLE);
            } else {
                videoPlayView.titleBar.setVisibility(View.GONE);
            }
        }
        // Returning false leaves the event unconsumed, so the WebView still scrolls and handles
        // taps.
        return false;
    }
}
