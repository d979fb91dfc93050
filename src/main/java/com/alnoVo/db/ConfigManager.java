/*
 * Keeps installed tools in the tools table, keyed by package name; each row holds a display name
 * and the AppInfo bytes. add replaces the row for the same package, find and delete work by
 * package, and getAll returns all rows in rowid order. Only the bytes are read back: InstalledTool
 * is built from the parsed AppInfo alone, so the stored name is never returned here.
 */
package com.alnoVo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alnoVo.model.InstalledTool;
import com.google.protobuf.InvalidProtocolBufferException;
import com.zalraRel.proto.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed tools of the catalogue, keyed by their package name.
 */
public class ConfigManager {
    private final SQLiteDatabase db;

    public ConfigManager(Context context) {
        db = StoreHelper.open(context);
    }

    public void add(String name, AppInfo info, String packageName) {
        ContentValues values = new ContentValues();
        values.put("package", packageName);
        values.put("name", name);
        values.put("data", info.toByteArray());
        // One row per package: a second add for the same package overwrites its name and data.
        db.insertWithOnConflict("tools", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public InstalledTool find(String packageName) {
        List<InstalledTool> tools = query("package = ?", packageName);
        return tools.isEmpty() ? null : tools.get(0);
    }

    public void delete(String packageName) {
        db.delete("tools", "package = ?", new String[] { packageName });
    }

    public List<InstalledTool> getAll() {
        return query(null);
    }

    private List<InstalledTool> query(String where, String... args) {
        List<InstalledTool> tools = new ArrayList<InstalledTool>();
        Cursor cursor = StoreHelper.rows(db, "tools", "package", where, args);
        try {
            while (cursor.moveToNext()) {
                // Column 1 is data because rows selects package and then data; the name column is
                // not selected.
                tools.add(new InstalledTool(AppInfo.parseFrom(cursor.getBlob(1))));
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return tools;
    }
}
