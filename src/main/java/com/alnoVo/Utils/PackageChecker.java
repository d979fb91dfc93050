/*
 * Answers whether a package is installed and how its versionName relates to an expected one, each
 * method doing its own PackageManager lookup with no flags. A missing package raises
 * NameNotFoundException, which is printed and leaves packageInfo null, so every method then
 * returns false. checkPackageVersion hands the ordering to VersionComparator and also records
 * outdated packages in ToolActivity.packageStates.
 */
package com.alnoVo.Utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alnoVo.View.ToolActivity;
import com.zalraRel.proto.AppInfo;

public class PackageChecker {
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean result = false;
        PackageInfo packageInfo = null;

        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }

        if (packageInfo != null) {
            result = true;
        }

        return result;
    }

    /**
     * Needs the versionName to be exactly the same string, so "1.2" and "1.2.0" do not match here
     * even though VersionComparator ranks them equal.
     */
    public static boolean isPackageVersionMatch(Context context, String packageName, String expectedVersion) {
        boolean result = false;
        PackageInfo packageInfo = null;

        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }

        if (packageInfo != null && packageInfo.versionName.equals(expectedVersion)) {
            result = true;
        }

        return result;
    }

    /**
     * The required version comes from appInfo's game base info, not from expectedVersion. The
     * result is true whenever the package is installed. An installed version older than the
     * required one also stores appInfo under packageName in ToolActivity.packageStates, replacing
     * any earlier entry; for example, "1.2" against "1.3" compares to -1.
     */
    public static boolean checkPackageVersion(Context context, String packageName, String expectedVersion, AppInfo appInfo) {
        boolean result = false;
        PackageInfo packageInfo = null;

        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }

        if (packageInfo != null) {
            String installedVersion = packageInfo.versionName;
            String requiredVersion = appInfo.getGame().getBaseInfo().getVersion();

            if (VersionComparator.compareVersions(installedVersion, requiredVersion) >= 0) {
                result = true;
            } else {
                result = true;
                ToolActivity.packageStates.put(packageName, appInfo);
            }
        }

        return result;
    }
}
