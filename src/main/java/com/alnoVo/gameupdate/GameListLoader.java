/*
 * Works from the scan that AppScanner keeps; each method rescans first, then reads
 * AppScanner.appList. getSortedGames puts the installed apps that have a plugin ahead of the rest,
 * ordered by name within each group. checkUpdates posts every installed app with its version and
 * any plugin record. When the reply arrives, it fills the two static maps with entries whose
 * server version compares higher than the installed one.
 */
package com.alnoVo.gameupdate;

import android.content.Context;

import com.alnoVo.Utils.VersionComparator;
import com.alnoVo.db.InstalledPluginManager;
import com.alnoVo.download.http.HttpCallback;
import com.alnoVo.download.http.HttpClient;
import com.alnoVo.model.CompanionUpdateInfo;
import com.alnoVo.model.GameUpdateInfo;
import com.alnoVo.model.InstalledApp;
import com.google.protobuf.InvalidProtocolBufferException;
import com.zalraRel.proto.AppInfo;
import com.zalraRel.proto.AppList;
import com.zalraRel.proto.BaseInfo;
import com.zalraRel.proto.GameInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

/**
 * The games on the phone, and the updates found for them and for their assist plugins.
 */
public class GameListLoader {
    /** Newer versions of installed games, by package name. */
    public static Map<String, GameUpdateInfo> pendingUpdates = new ConcurrentHashMap<String, GameUpdateInfo>();
    /** Newer versions of installed assist plugins, by the id of their game. */
    public static Map<Integer, GameInfo> companionUpdates = new ConcurrentHashMap<Integer, GameInfo>();

    private final Context context;

    public GameListLoader(Context context) {
        this.context = context;
    }

    /** The installed games, those with an assist plugin first, each part by name. */
    public ArrayList<InstalledApp> getSortedGames() {
        new AppScanner(context).reloadAppList();
        final InstalledPluginManager plugins = new InstalledPluginManager(context);
        // Sorting a copy leaves AppScanner.appList in scan order.
        ArrayList<InstalledApp> games = new ArrayList<InstalledApp>(AppScanner.appList);
        Collections.sort(games, new Comparator<InstalledApp>() {
            @Override
            public int compare(InstalledApp a, InstalledApp b) {
                // Example: compare(A, B), where only A has a plugin, returns -1, so A comes first
                // whatever the names. The plugin lookups repeat on every comparison.
                boolean aAssisted = plugins.getPlugin(a.getPackageName()) != null;
                boolean bAssisted = plugins.getPlugin(b.getPackageName()) != null;
                if (aAssisted != bAssisted) {
                    return aAssisted ? -1 : 1;
                }
                // String.compareTo orders by char value, so it is case-sensitive.
                return a.getName().compareTo(b.getName());
            }
        });
        return games;
    }

    /**
     * Sends the installed games with their versions and their plugins, and keeps what the server
     * answers newer.
     */
    public void checkUpdates() {
        new AppScanner(context).reloadAppList();
        final InstalledPluginManager plugins = new InstalledPluginManager(context);
        AppList.Builder installed = AppList.newBuilder();
        for (InstalledApp app : AppScanner.appList) {
            AppInfo.Builder info = AppInfo.newBuilder().setPackageName(app.getPackageName()).setGame(GameInfo.newBuilder()
                    .setBaseInfo(BaseInfo.newBuilder().setPackageName(app.getPackageName()).setVersion(app.getVersion())));
            // Looked up by the game's package name here, but by the assist id in the reply
            // handler.
            CompanionUpdateInfo plugin = plugins.getPlugin(app.getPackageName());
            if (plugin != null) {
                // Apps without a plugin send no assist record.
                info.setAssist(plugin.getGameInfo());
            }
            installed.addApps(info);
        }
        HttpClient.post("http://api.gamebox.example/checkupdate.php", installed.build().toByteArray(), new HttpCallback() {
            @Override
            public void onResponse(byte[] data) {
                // A failed request changes neither map.
                if (data == null) {
                    return;
                }
                try {
                    for (AppInfo app : AppList.parseFrom(data).getAppsList()) {
                        // The reply is matched against the latest scan's map, so packages no
                        // longer installed are skipped.
                        InstalledApp game = AppScanner.installedApps.get(app.getPackageName());
                        // Only a positive comparison, with the server's version first, records an
                        // update; equal versions add nothing.
                        if (game != null && VersionComparator.compareVersions(
                                app.getGame().getBaseInfo().getVersion(), game.getVersion()) > 0) {
                            pendingUpdates.put(app.getPackageName(), new GameUpdateInfo(app));
                        }
                        // Runs for every reply entry, whether or not the game matched above.
                        CompanionUpdateInfo plugin = plugins.getPlugin(app.getAssist().getId());
                        if (plugin != null && VersionComparator.compareVersions(app.getAssist().getBaseInfo().getVersion(),
                                plugin.getGameInfo().getBaseInfo().getVersion()) > 0) {
                            // Keyed by the reply entry's game id, not by the plugin's own id.
                            // Entries are only added in this class, never removed.
                            companionUpdates.put(app.getGame().getId(), app.getAssist());
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
