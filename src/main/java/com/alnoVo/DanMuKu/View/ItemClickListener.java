/*
 * On a click, opens the overlay for the tab1Items entry at this row position, passing the position
 * in the URL query.
 */
package com.alnoVo.DanMuKu.View;

import android.view.View;

import com.alnoVo.View.xxApplication;
import com.alnoVo.DanMuKu.Main.DanMuViewManager;
import com.zalraRel.proto.InformationItem;

class ItemClickListener implements View.OnClickListener {

    final InformationAdapter owner;
    final int position;

    ItemClickListener(InformationAdapter adapter, int position) {
        owner = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        String url = ((InformationItem) InfoView.tab1Items.get(position)).getUrl();
        // Example: position 4 appends ?uuid=, the application's imei, then &r=4&p=a.
        url = url + "?uuid=" + xxApplication.imei + "&r=" + position + "&p=a";
        DanMuViewManager.showOverlay(owner.infoView.getContext(), 0, url);
    }
}
