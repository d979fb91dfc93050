/*
 * Fetches the tool catalogue by posting a data report. It keeps the parsed AppList in a static
 * field and writes the raw reply bytes to utility.plist in the app's files directory.
 * loadUtilityList returns the field, filling it from that file when the field is still null and
 * the application context exists. After a successful fetch, ToolActivity.refreshTools is posted to
 * the main looper.
 */
package com.alnoVo.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alnoVo.Utils.ReportInfoBuilder;
import com.alnoVo.View.ToolActivity;
import com.alnoVo.View.xxApplication;
import com.alnoVo.download.http.HttpCallback;
import com.alnoVo.download.http.HttpClient;
import com.zalraRel.proto.AppInfo;
import com.zalraRel.proto.AppList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * The tool catalogue. The last list that the server sent is kept in the app's files, so the tools
 * are known at the next start before the server answers again.
 */
public class UtilityPlist {
    private static List<AppInfo> utilityList;

    public static void fetchUtility(final Context context) {
        HttpClient.post("http://api.gamehelper.example/utility.php",
                ReportInfoBuilder.buildDataReportInfo(context).toByteArray(), new HttpCallback() {
                    @Override
                    public void onResponse(byte[] data) {
                        // A failed request leaves both the field and the file as they were.
                        if (data == null) {
                            return;
                        }
                        try {
                            // The field is set before the file is written, so a write failure
                            // still leaves the new list in memory. A parse failure is an
                            // IOException too, so it skips both the write and the refresh.
                            utilityList = AppList.parseFrom(data).getAppsList();
                            FileOutputStream out = new FileOutputStream(cacheFile(context));
                            // The exact reply bytes are stored, so loadUtilityList can parse them
                            // with the same AppList parser.
                            out.write(data);
                            out.close();
                            // The refresh is sent to the main thread because this callback runs on
                            // HttpClient's worker thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    ToolActivity.refreshTools();
                                }
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /** The catalogue, or null when none has been fetched yet. */
    public static List<AppInfo> loadUtilityList() {
        // A missing or unreadable file leaves the field null, so each later call tries the file
        // again until one read succeeds or a fetch fills it.
        if (utilityList == null && xxApplication.appContext != null) {
            try {
                FileInputStream in = new FileInputStream(cacheFile(xxApplication.appContext));
                utilityList = AppList.parseFrom(in).getAppsList();
                in.close();
            } catch (IOException e) {
                // not fetched yet
            }
        }
        return utilityList;
    }

    private static File cacheFile(Context context) {
        return new File(context.getFilesDir(), "utility.plist");
    }
}
