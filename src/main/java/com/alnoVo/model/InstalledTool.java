/*
 * Immutable wrapper around a catalogue AppInfo entry, holding the whole record rather than fields
 * copied out of it.
 */
package com.alnoVo.model;

import com.zalraRel.proto.AppInfo;

/**
 * A tool of the catalogue that is installed on the phone.
 */
public class InstalledTool {
    private final AppInfo appInfo;

    public InstalledTool(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }
}
