/*
 * Shows a game's download status by choosing which of two child views are visible and which
 * drawable the icon carries. A caller must first pass in the progress layout and icon through
 * setViews, because setDownloadState and onTouchEvent use both without null checks. After that,
 * each setDownloadState call stores the state in the public downloadState field and redraws. Touch
 * events only adjust the icon's pressed look and are then handed on unchanged to RelativeLayout.
 */
package com.alnoVo.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alnoVo.View.Detail.DownloadState;
import com.alnoVo.oozhushou.R;

public class DownloadGameController extends RelativeLayout {

    private RelativeLayout downloadLayout;
    private ImageView downloadIcon;
    /**
     * Public, and written only by setDownloadState, so it holds whatever state was last drawn.
     */
    public DownloadState downloadState;
    /**
     * Starts false. With that value, ACTION_DOWN leaves the icon unpressed and ACTION_UP clears
     * any pressed state, so this method never shows the pressed look.
     */
    private boolean pressEnabled = false;


    public DownloadGameController(Context context){
        super(context);
    }

    public DownloadGameController(Context context,AttributeSet attributeSet){
        super(context, attributeSet);
    }

    public DownloadGameController(Context context,AttributeSet attributeSet,int defStyle){
        super(context,attributeSet,defStyle);
    }

    /**
     * Must run before setDownloadState or any touch, which otherwise dereference null fields.
     */
    public void setViews(RelativeLayout downloadLayout, ImageView downloadIcon) {
        this.downloadLayout = downloadLayout;
        this.downloadIcon = downloadIcon;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (pressEnabled) {
                    downloadIcon.setPressed(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!pressEnabled) {
                    downloadIcon.setPressed(false);
                }
                break;
        }
        // The result comes from RelativeLayout, so click handling set on this view still receives
        // the event.
        return super.onTouchEvent(event);
    }

    /**
     * UNDOWNLOAD, UPDATE and INSTALLED hide the progress layout with INVISIBLE, so it keeps its
     * space, while the downloading, stopping, finished and waiting states show it. Each named
     * state shows the icon with its own drawable.
     */
    public void setDownloadState(DownloadState targetState) {
        this.downloadState = targetState;
        if (downloadState == DownloadState.UNDOWNLOAD) {
            downloadLayout.setVisibility(View.INVISIBLE);
            downloadIcon.setVisibility(View.VISIBLE);
            downloadIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_downloadgame_start));
        } else if (downloadState == DownloadState.DOWNLOADING) {
            downloadLayout.setVisibility(View.VISIBLE);
            downloadIcon.setVisibility(View.VISIBLE);
            downloadIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_downloadgame_stop));
        } else if (downloadState == DownloadState.STOPING) {
            downloadLayout.setVisibility(View.VISIBLE);
            downloadIcon.setVisibility(View.VISIBLE);
            downloadIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_downloadgame_continue));
        } else if (downloadState == DownloadState.DOWNLOADFINISH) {
            downloadLayout.setVisibility(View.VISIBLE);
            downloadIcon.setVisibility(View.VISIBLE);
            downloadIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_downloadgame_install));
        } else if (downloadState == DownloadState.WAITNG) {
            downloadLayout.setVisibility(View.VISIBLE);
            downloadIcon.setVisibility(View.VISIBLE);
            downloadIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_downloadgame_waiting_detail));
        } else if (downloadState == DownloadState.UPDATE) {
            downloadLayout.setVisibility(View.INVISIBLE);
            downloadIcon.setVisibility(View.VISIBLE);
            downloadIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_downloadgame_update));
        } else if (downloadState == DownloadState.INSTALLED) {
            downloadLayout.setVisibility(View.INVISIBLE);
            downloadIcon.setVisibility(View.VISIBLE);
            downloadIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_downloadgame_open));
        }else {
            downloadLayout.setVisibility(View.INVISIBLE);
            downloadIcon.setVisibility(View.INVISIBLE);
            downloadIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_downloadgame_open));
        }
    }
}
