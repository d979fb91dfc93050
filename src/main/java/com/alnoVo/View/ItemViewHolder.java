/*
 * Holds the views of one download row so getView can set that row's text, images and progress.
 */
package com.alnoVo.View;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoVo.Widget.MyTextView;

class ItemViewHolder {
    TextView stateText, nameText, percentText;
    ProgressBar progressBar;
    TextView deleteText;
    RelativeLayout switchLayout;
    ImageView iconView;
    MyTextView switchButton;
}
