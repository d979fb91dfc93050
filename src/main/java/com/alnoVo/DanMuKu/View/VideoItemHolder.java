/*
 * Caches the left and right image, title, click target and container views of one two-item video
 * row; it is stored as the row view's tag for reuse.
 */
package com.alnoVo.DanMuKu.View;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class VideoItemHolder {

    ImageView leftImage;
    TextView leftTitle;
    View leftClick;
    ImageView rightImage;
    TextView rightTitle;
    View rightClick;
    View leftContainer;
    View rightContainer;

    final VideoListAdapter adapter;


    VideoItemHolder(VideoListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

}
