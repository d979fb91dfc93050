/*
 * Sets up process-wide static state when the app starts, which other classes read directly: the
 * data store, a device identifier, the app context, the setting preferences, the external storage
 * and download folders, and the channel id from manifest metadata. ReportManager gets the context
 * only after appContext is assigned.
 */
package com.alnoVo.View;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.alnoVo.Utils.ReportManager;
import com.alnoVo.config.AppUrls;
import com.alnoVo.db.AppDataStore;

public class xxApplication extends Application {
    public static String imei = null;
    public static String sdcardDir = null;
    public static String downloadDir = null;
    public static SharedPreferences sharedPrefs;
    public static AppDataStore dataStore = null;
    public static Context appContext = null;

    public void onCreate() {
        super.onCreate();
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        dataStore = new AppDataStore(this);
        imei = tm.getDeviceId();
        appContext = this;
        // getDeviceId can return null, so a fixed placeholder string keeps imei non-null for later
        // readers.
        if (imei == null) {
            imei = "Imei-alnoVo";
        }
        ReportManager.getSimOperatorCode(appContext);
        sharedPrefs = getSharedPreferences("setting", MODE_PRIVATE);
        sdcardDir = Environment.getExternalStorageDirectory().toString() + "/com.alnoVo/";
        downloadDir = sdcardDir + "download/";
        // If the package lookup fails, the exception is printed and AppUrls.channelId keeps its
        // prior value.
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            AppUrls.channelId = appInfo.metaData.getInt("TD_CHANNEL_ID");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }
}
