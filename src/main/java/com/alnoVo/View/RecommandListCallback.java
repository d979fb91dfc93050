/*
 * Turns the list response into a message for the activity's uiHandler: a parsed AppList becomes
 * message 1 with its apps, and anything else becomes message 0.
 */
package com.alnoVo.View;

import com.alnoVo.download.http.HttpCallback;
import com.google.protobuf.InvalidProtocolBufferException;
import com.zalraRel.proto.AppList;

import java.util.ArrayList;

/** Hands the page of plugins that xxdatalist.php sent to the handler, or the failure. */
class RecommandListCallback implements HttpCallback {
    final RecommandActivity activity;

    RecommandListCallback(RecommandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] data) {
        try {
            if (data != null) {
                // The apps are copied into a new ArrayList, which the handler then stores as
                // pluginList.
                activity.uiHandler.obtainMessage(1, new ArrayList(AppList.parseFrom(data).getAppsList())).sendToTarget();
                return;
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        // Reached both for a null body and after a parse failure.
        activity.uiHandler.sendEmptyMessage(0);
    }
}
