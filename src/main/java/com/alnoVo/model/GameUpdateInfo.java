/*
 * Immutable wrapper around the server's AppInfo entry; GameListLoader stores one for each package
 * whose server version is newer.
 */
package com.alnoVo.model;

import com.zalraRel.proto.AppInfo;

/**
 * A newer version of an installed game.
 */
public class GameUpdateInfo {
    private final AppInfo appInfo;

    public GameUpdateInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }
}
