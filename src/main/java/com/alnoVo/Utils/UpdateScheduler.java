/*
 * Throttles background work by wall-clock time kept in SharedPreferences. checkUpdateByTime
 * fetches activities and requests an automatic update on first use, and afterwards whenever the
 * year, month or day has changed or at least five hours have passed on the same day, saving the
 * time whenever it runs. requestUpdate posts an update request whose reply goes to
 * UpdateResponseCallback and, through it, UpToDateHandler. checkToolTimeWindow keeps its own
 * "_tool" keys and allows an action unless less than two hours have passed on the same day.
 */
package com.alnoVo.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;

import com.alnoVo.download.ActivityFetcher;
import com.alnoVo.download.UtilityPlist;
import com.alnoVo.download.http.HttpCallback;
import com.alnoVo.download.http.HttpClient;
import com.zalraRel.proto.ReportInfo;
import com.zalraRel.proto.RequestConfig;
import com.zalraRel.proto.RequestType;
import com.zalraRel.proto.UpdateRequest;

public class UpdateScheduler {
    public static void checkUpdateByTime(Context context, SharedPreferences prefs, int year, int month, int day, int hour, SharedPreferences utilityPrefs, Handler handler) {
        // Without mounted external storage nothing is fetched or saved.
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            return;
        }
        // A stored year of -1 marks the first run; only this branch also calls
        // UtilityPlist.fetchUtility.
        if (prefs.getInt("year", -1) == -1) {
            prefs.edit().putInt("year", year).commit();
            prefs.edit().putInt("month", month).commit();
            prefs.edit().putInt("day", day).commit();
            prefs.edit().putInt("hour", hour).commit();
            new ActivityFetcher().fetch(context, utilityPrefs, handler);
            UtilityPlist.fetchUtility(context);
            requestUpdate(context, RequestType.RT_Auto);
        } else {
            // Fields are compared from year down, so a change in any larger unit runs the work
            // whatever the hour; going from 23:00 to 01:00 the next day still triggers it.
            if (year == prefs.getInt("year", -1)) {
                if (month == prefs.getInt("month", -1)) {
                    if (day == prefs.getInt("day", -1)) {
                        // On the same day the work runs when the hour rose by five or more: stored
                        // 8 and now 13 gives 5 and runs, while now 12 gives 4 and waits. The saved
                        // hour moves only when the work runs, so the wait counts from the last
                        // run.
                        if (hour - prefs.getInt("hour", -1) >= 5) {
                            new ActivityFetcher().fetch(context, utilityPrefs, handler);
                            prefs.edit().putInt("day", day).commit();
                            prefs.edit().putInt("hour", hour).commit();
                            requestUpdate(context, RequestType.RT_Auto);
                        }
                    } else {
                        new ActivityFetcher().fetch(context, utilityPrefs, handler);
                        prefs.edit().putInt("hour", hour).commit();
                        prefs.edit().putInt("day", day).commit();
                        requestUpdate(context, RequestType.RT_Auto);
                    }
                } else {
                    new ActivityFetcher().fetch(context, utilityPrefs, handler);
                    prefs.edit().putInt("month", month).commit();
                    prefs.edit().putInt("day", day).commit();
                    prefs.edit().putInt("hour", hour).commit();
                    requestUpdate(context, RequestType.RT_Auto);
                }
            } else {
                new ActivityFetcher().fetch(context, utilityPrefs, handler);
                prefs.edit().putInt("year", year).commit();
                prefs.edit().putInt("month", month).commit();
                prefs.edit().putInt("day", day).commit();
                prefs.edit().putInt("hour", hour).commit();
                requestUpdate(context, RequestType.RT_Auto);
            }
        }
    }

    /**
     * Must run on a thread with a Looper, because UpToDateHandler is created here. The header
     * comes from RequestBuilder and the account info from ReportInfoBuilder. The serialized
     * UpdateRequest is posted with a callback that remembers requestType.
     */
    public static void requestUpdate(Context context, RequestType requestType) {
        Handler handler = new UpToDateHandler(context);
        RequestConfig requestData = RequestBuilder.buildRequest(101, 1, "REQUEST_UPDATE", requestType);
        ReportInfo accountInfo = ReportInfoBuilder.buildDataReportInfo(context);
        HttpCallback callback = new UpdateResponseCallback(requestType, handler, context);
        HttpClient.post("https://api.gamehelper.example/update.php",
                UpdateRequest.newBuilder().setHeader(requestData).setAccountInfo(accountInfo).build().toByteArray(),
                callback);
    }

    /**
     * Returns true when the tool may run now. With storage unmounted it returns true without
     * touching preferences; on first use it saves the time and returns true.
     */
    public static boolean checkToolTimeWindow(Context context, SharedPreferences prefs, int year, int month, int day, int hour) {
        boolean result = true;
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            return true;
        }
        if (prefs.getInt("year_tool", -1) == -1) {
            prefs.edit().putInt("year_tool", year).commit();
            prefs.edit().putInt("month_tool", month).commit();
            prefs.edit().putInt("day_tool", day).commit();
            prefs.edit().putInt("hour_tool", hour).commit();
        } else if (year == prefs.getInt("year_tool", -1)) {
            if (month == prefs.getInt("month_tool", -1)) {
                if (day == prefs.getInt("day_tool", -1)) {
                    // On the same day a difference of one hour or less returns false, so stored 10
                    // and now 11 is refused while now 12 is allowed and stores 12. An earlier hour
                    // than stored, such as 9 against 10, also gives a difference of at most one
                    // and is refused. A refused call leaves the saved time as it was.
                    if (hour - prefs.getInt("hour_tool", -1) <= 1) {
                        result = false;
                    } else {
                        prefs.edit().putInt("day_tool", day).commit();
                        prefs.edit().putInt("hour_tool", hour).commit();
                    }
                } else {
                    prefs.edit().putInt("hour_tool", hour).commit();
                    prefs.edit().putInt("day_tool", day).commit();
                }
            } else {
                prefs.edit().putInt("month_tool", month).commit();
                prefs.edit().putInt("day_tool", day).commit();
                prefs.edit().putInt("hour_tool", hour).commit();
            }
        } else {
            prefs.edit().putInt("year_tool", year).commit();
            prefs.edit().putInt("month_tool", month).commit();
            prefs.edit().putInt("day_tool", day).commit();
            prefs.edit().putInt("hour_tool", hour).commit();
        }
        return result;
    }
}
