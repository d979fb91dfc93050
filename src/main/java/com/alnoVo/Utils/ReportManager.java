/*
 * Events are time-stamped and added to an in-memory list when they are reported. checkAndUpload
 * sends a snapshot of that list together with the client's report info. Only when a reply arrives
 * are the sent events removed, so events added in the meantime stay queued. Without a reply,
 * everything stays for the next call.
 */
package com.alnoVo.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.alnoVo.download.http.HttpCallback;
import com.alnoVo.download.http.HttpClient;
import com.zalraRel.proto.ConnectType;
import com.zalraRel.proto.ReportEvent;
import com.zalraRel.proto.ReportRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Queues the statistics events and uploads them to the statistics server. Events may be reported
 * without a Context.
 */
public class ReportManager {
    /**
     * Cached by getSimOperatorCode and read by ReportInfoBuilder; it stays empty until that method
     * runs.
     */
    static String simOperator = "";
    private static final List<ReportEvent> queue = new ArrayList<ReportEvent>();

    public static void reportEvent(Context context, int id) {
        reportAction(context, id, "");
    }

    public static void reportAction(Context context, int id, String value) {
        queue(ReportEvent.newBuilder().setId(id).setValue(value));
    }

    public static void reportWithParams(Context context, int id, String key, Map<String, String> params) {
        queue(ReportEvent.newBuilder().setId(id).setValue(key).putAllParams(params));
    }

    private static void queue(ReportEvent.Builder event) {
        synchronized (queue) {
            // The time is set when the event is queued, not when it is uploaded.
            queue.add(event.setTime(System.currentTimeMillis()).build());
        }
    }

    /** Sends the queued events; they leave the queue once the server has answered. */
    public static void checkAndUpload(Context context) {
        final List<ReportEvent> events;
        synchronized (queue) {
            // Returns without sending when there is no Context to build the report info from, or
            // when nothing is queued.
            if (context == null || queue.isEmpty()) {
                return;
            }
            // Sends a copy, so events reported during the request neither change what is sent nor
            // get lost when the sent ones are removed.
            events = new ArrayList<ReportEvent>(queue);
        }
        ReportRequest request = ReportRequest.newBuilder()
                .setReportInfo(ReportInfoBuilder.buildDataReportInfo(context)).addAllEvents(events).build();
        HttpClient.post("http://api.gamehelper.example/report.php", request.toByteArray(), new HttpCallback() {
            @Override
            public void onResponse(byte[] data) {
                // Only a non-null reply removes the events. removeAll matches by equality, so
                // every queued event equal to a sent one is removed, duplicates included.
                if (data != null) {
                    synchronized (queue) {
                        queue.removeAll(events);
                    }
                }
            }
        });
    }

    public static String getSimOperatorCode(Context context) {
        String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        // A null operator is stored as an empty string.
        simOperator = operator == null ? "" : operator;
        return simOperator;
    }

    public static ConnectType getNetworkType(Context context) {
        NetworkInfo info = NetworkUtils.activeNetwork(context);
        if (info == null) {
            // No connected network reports NoWeb, and any connected type other than Wi-Fi counts
            // as mobile.
            return ConnectType.EConnect_NoWeb;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? ConnectType.EConnect_Wifi : ConnectType.EConnect_Mobile;
    }
}
