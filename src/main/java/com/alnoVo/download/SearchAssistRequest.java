/*
 * Posts a GameInfo carrying only the given id and turns the reply into a handler message on
 * HttpClient's worker thread. Message 1 carries the returned games. A null body and an unparsable
 * one both end in the empty message 0.
 */
package com.alnoVo.download;

import android.content.Context;
import android.os.Handler;

import com.alnoVo.download.http.HttpCallback;
import com.alnoVo.download.http.HttpClient;
import com.google.protobuf.InvalidProtocolBufferException;
import com.zalraRel.proto.GameInfo;
import com.zalraRel.proto.GameList;

import java.util.ArrayList;

/**
 * Asks the server for the assist plugin versions of a game; the handler gets message 1 with the
 * list, or 0 when the request failed.
 */
public class SearchAssistRequest {

    public static void search(Context context, int uid, final Handler handler) {
        HttpClient.post("http://api.gamebox.example/assisthistory.php", GameInfo.newBuilder().setId(uid).build().toByteArray(),
                new HttpCallback() {
                    @Override
                    public void onResponse(byte[] data) {
                        try {
                            if (data != null) {
                                // The parsed list is copied into an ArrayList for the message. The
                                // return skips the failure message below, so message 0 is reached
                                // only by a null body or a parse error.
                                handler.obtainMessage(1, new ArrayList<GameInfo>(GameList.parseFrom(data).getGamesList())).sendToTarget();
                                return;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }
                        handler.sendEmptyMessage(0);
                    }
                });
    }
}
