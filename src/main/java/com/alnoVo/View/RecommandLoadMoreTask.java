/*
 * Posts the request bytes it was given to the list endpoint with a RecommandListCallback, then
 * calls refreshList. The reply reaches the activity through uiHandler as message 1 or 0.
 */
package com.alnoVo.View;

import com.alnoVo.download.http.HttpClient;

/** Requests the longer list that load more asked for. */
class RecommandLoadMoreTask implements Runnable {
    final RecommandActivity activity;
    final byte[] request;

    RecommandLoadMoreTask(RecommandActivity activity, byte[] request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void run() {
        HttpClient.post("http://api.gamebox.example/xxdatalist.php", request, new RecommandListCallback(activity));
        activity.refreshList();
    }
}
