/*
 * Scans the package manager and keeps the user-installed apps in two static views: a list, and a
 * map by package name. Other code reads both after reloadAppList. System apps, packages without
 * application info and this app itself are skipped.
 */
package com.alnoVo.gameupdate;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alnoVo.model.InstalledApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The apps that the user installed on the phone, as the last scan found them.
 */
public class AppScanner {
    public static ArrayList<InstalledApp> appList = new ArrayList<InstalledApp>();
    public static Map<String, InstalledApp> installedApps = new HashMap<String, InstalledApp>();

    private final Context context;

    public AppScanner(Context context) {
        this.context = context;
    }

    public void reloadAppList() {
        PackageManager manager = context.getPackageManager();
        // Fresh collections are filled first and only then assigned, replacing the old ones rather
        // than clearing them.
        ArrayList<InstalledApp> apps = new ArrayList<InstalledApp>();
        Map<String, InstalledApp> byPackage = new HashMap<String, InstalledApp>();
        for (PackageInfo info : manager.getInstalledPackages(0)) {
            // FLAG_SYSTEM is a bit in flags, so any nonzero masked value marks a system app.
            if (info.applicationInfo == null || (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    || info.packageName.equals(context.getPackageName())) {
                continue;
            }
            InstalledApp app = new InstalledApp(info, manager);
            apps.add(app);
            byPackage.put(info.packageName, app);
        }
        appList = apps;
        installedApps = byPackage;
    }
}
