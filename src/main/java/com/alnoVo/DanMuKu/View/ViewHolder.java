/*
 * Holds the row, click, image and title views of one information row for its InformationAdapter.
 */
package com.alnoVo.DanMuKu.View;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

    View itemView;
    TextView clickView;
    ImageView imageView;
    TextView titleView;
    final InformationAdapter owner;


    ViewHolder(InformationAdapter adapter) {
        owner = adapter;
    }
}
