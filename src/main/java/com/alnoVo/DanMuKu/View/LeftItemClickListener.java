/*
 * Handles a click on the left item of a video row. Without a network connection, it shows a toast
 * and stops. Otherwise it appends a query to the item's URL and hands it to DanMuViewManager
 * according to Wi-Fi state.
 */
package com.alnoVo.DanMuKu.View;

import android.view.View;
import android.widget.Toast;

import com.alnoVo.Utils.NetworkUtils;
import com.alnoVo.View.xxApplication;
import com.alnoVo.DanMuKu.Main.DanMuViewManager;
import com.zalraRel.proto.InformationItem;

class LeftItemClickListener implements View.OnClickListener {

    final VideoListAdapter adapter;
    final InformationItem item;
    final int index;

    LeftItemClickListener(VideoListAdapter adapter, InformationItem item, int index) {
        this.adapter = adapter;
        this.item = item;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isNetworkAvailable(adapter.context)) {
            Toast.makeText(adapter.context, "网络连接失败", 200).show();
            return;
        }
        String url = item.getUrl();
        // index is the row, so index * 2 is the item's slot in tab3Items: row 3 sends r=6.
        url = url + "?uuid=" + xxApplication.imei + "&r=" + (index * 2) + "&p=a";
        // Off Wi-Fi, showNotice asks before playing; on Wi-Fi, showError plays the URL at once.
        if (!NetworkUtils.isWifiConnected(adapter.owner.getContext())) {
            DanMuViewManager.showNotice(adapter.owner.getContext(), url);
        } else {
            DanMuViewManager.showError(adapter.owner.getContext(), url);
        }
    }
}
