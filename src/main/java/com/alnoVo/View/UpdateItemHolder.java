/*
 * Holds the views of one update list row, filled by UpdateManagerAdapter.getView from the row
 * layout and read there while binding that row.
 */
package com.alnoVo.View;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoVo.Widget.MyTextView;

class UpdateItemHolder
{
    TextView deleteView;
    TextView nameView;
    TextView percentView;
    ProgressBar progressBar;
    TextView stateView;
    RelativeLayout switchLayout;
    MyTextView switchView;
    RelativeLayout textLayout;
    ImageView iconView;
}
