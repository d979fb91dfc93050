/*
 * Posts the device's data report to the activity endpoint and parses the reply as an
 * ActivityNotice. A parsed notice is written to the given preferences under text, url, type and
 * flag. It is then sent to the handler as message 1, with the notice as obj. A null reply, or
 * bytes that do not parse, leave the preferences unchanged and send no message.
 */
package com.alnoVo.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.alnoVo.Utils.ReportInfoBuilder;
import com.alnoVo.download.http.HttpCallback;
import com.alnoVo.download.http.HttpClient;
import com.google.protobuf.InvalidProtocolBufferException;
import com.zalraRel.proto.ActivityNotice;

/**
 * Asks the server for the current activity notice, keeps it in the preferences and hands it to
 * the handler as message 1.
 */
public class ActivityFetcher {

    public void fetch(Context context, final SharedPreferences prefs, final Handler handler) {
        // The request body is the ReportInfoBuilder report serialized to bytes.
        HttpClient.post("http://api.gamehelper.example/activity.php",
                ReportInfoBuilder.buildDataReportInfo(context).toByteArray(), new HttpCallback() {
                    @Override
                    public void onResponse(byte[] data) {
                        if (data == null) {
                            return;
                        }
                        try {
                            ActivityNotice notice = ActivityNotice.parseFrom(data);
                            // commit writes synchronously, so the notice is stored before the
                            // message is sent.
                            prefs.edit().putString("text", notice.getText()).putString("url", notice.getUrl())
                                    .putInt("type", notice.getType()).putInt("flag", notice.getFlag()).commit();
                            // The message is handled on the handler's looper thread, whatever
                            // thread this callback runs on.
                            handler.obtainMessage(1, notice).sendToTarget();
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
