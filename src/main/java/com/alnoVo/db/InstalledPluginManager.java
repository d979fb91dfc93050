/*
 * Keeps installed assist plugins in the plugins table, keyed by an integer uid and holding
 * GameInfo bytes. Lookup by uid is a keyed query. Lookup by package name has no column to match,
 * so it parses every stored plugin and compares the package name inside its GameInfo. Each read
 * returns new CompanionUpdateInfo objects.
 */
package com.alnoVo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alnoVo.model.CompanionUpdateInfo;
import com.google.protobuf.InvalidProtocolBufferException;
import com.zalraRel.proto.GameInfo;

import java.util.ArrayList;

/**
 * The installed assist plugins, keyed by their id.
 */
public class InstalledPluginManager {
    private final SQLiteDatabase db;

    public InstalledPluginManager(Context context) {
        db = StoreHelper.open(context);
    }

    public void addPlugin(int uid, GameInfo info) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("data", info.toByteArray());
        // One row per uid; adding the same uid again replaces its data.
        db.insertWithOnConflict("plugins", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public CompanionUpdateInfo getPlugin(int uid) {
        // The uid is bound as text; the INTEGER affinity of the key column converts it, so "5"
        // matches 5.
        ArrayList<CompanionUpdateInfo> plugins = query("uid = ?", String.valueOf(uid));
        return plugins.isEmpty() ? null : plugins.get(0);
    }

    /** The installed plugin for the game with this package name, or null. */
    public CompanionUpdateInfo getPlugin(String packageName) {
        // Returns the first match in uid order, so if two plugins share a package, only the one
        // with the lower uid is found.
        for (CompanionUpdateInfo plugin : getInstalledList()) {
            if (plugin.getGameInfo().getBaseInfo().getPackageName().equals(packageName)) {
                return plugin;
            }
        }
        return null;
    }

    public void delete(int uid) {
        db.delete("plugins", "uid = ?", new String[] { String.valueOf(uid) });
    }

    public ArrayList<CompanionUpdateInfo> getInstalledList() {
        return query(null);
    }

    private ArrayList<CompanionUpdateInfo> query(String where, String... args) {
        ArrayList<CompanionUpdateInfo> plugins = new ArrayList<CompanionUpdateInfo>();
        Cursor cursor = StoreHelper.rows(db, "plugins", "uid", where, args);
        try {
            while (cursor.moveToNext()) {
                // getInt(0) reads the uid back as a number.
                plugins.add(new CompanionUpdateInfo(cursor.getInt(0), GameInfo.parseFrom(cursor.getBlob(1))));
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return plugins;
    }
}
