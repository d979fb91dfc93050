/*
 * Snapshot of one installed package, taken from a PackageInfo when constructed. The label and icon
 * are loaded once through the PackageManager, so later changes on the phone need a new scan.
 */
package com.alnoVo.model;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * An app installed on the phone.
 */
public class InstalledApp {
    private final String packageName;
    private final String name;
    private final String version;
    private final Drawable icon;

    public InstalledApp(PackageInfo info, PackageManager manager) {
        packageName = info.packageName;
        name = String.valueOf(info.applicationInfo.loadLabel(manager));
        // A missing versionName becomes an empty string, so getVersion never returns null.
        version = info.versionName == null ? "" : info.versionName;
        icon = info.applicationInfo.loadIcon(manager);
    }

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public Drawable getIcon() {
        return icon;
    }
}
