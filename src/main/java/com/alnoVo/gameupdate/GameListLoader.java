package com.alnoVo.gameupdate;

import android.content.Context;

import com.alnoVo.db.InstalledPluginManager;
import com.alnoVo.model.GameUpdateInfo;
import com.alnoVo.model.InstalledApp;
import com.zalraRel.proto.GameInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * The games on the phone, and the updates found for them and for their assist plugins.
 */
public class GameListLoader {
    /** Newer versions of installed games, by package name. */
    public static Map<String, GameUpdateInfo> pendingUpdates = new HashMap<String, GameUpdateInfo>();
    /** Newer versions of installed assist plugins, by plugin id. */
    public static Map<Integer, GameInfo> companionUpdates = new HashMap<Integer, GameInfo>();

    private final Context context;

    public GameListLoader(Context context) {
        this.context = context;
    }

    /** The installed games, those with an assist plugin first, each part by name. */
    public ArrayList<InstalledApp> getSortedGames() {
        new AppScanner(context).reloadAppList();
        final InstalledPluginManager plugins = new InstalledPluginManager(context);
        ArrayList<InstalledApp> games = new ArrayList<InstalledApp>(AppScanner.appList);
        Collections.sort(games, new Comparator<InstalledApp>() {
            @Override
            public int compare(InstalledApp a, InstalledApp b) {
                boolean aAssisted = plugins.getPlugin(a.getPackageName()) != null;
                boolean bAssisted = plugins.getPlugin(b.getPackageName()) != null;
                if (aAssisted != bAssisted) {
                    return aAssisted ? -1 : 1;
                }
                return a.getName().compareTo(b.getName());
            }
        });
        return games;
    }
}
