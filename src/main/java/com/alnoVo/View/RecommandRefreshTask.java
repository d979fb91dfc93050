/*
 * Works like a load-more request but sends the activity's stored requestData: it posts that with a
 * RecommandListCallback, then calls refreshList.
 */
package com.alnoVo.View;

import com.alnoVo.download.http.HttpClient;

/** Requests the first page again. */
class RecommandRefreshTask implements Runnable {
    final RecommandActivity activity;

    RecommandRefreshTask(RecommandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        HttpClient.post("http://api.gamebox.example/xxdatalist.php", activity.requestData, new RecommandListCallback(activity));
        activity.refreshList();
    }
}
