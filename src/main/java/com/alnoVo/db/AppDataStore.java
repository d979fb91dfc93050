/*
 * Stores download records as GameInfo protocol bytes in the downloads table of the shared
 * database, keyed by name. add replaces any record with the same name. find returns the first
 * match or null. getAll reads every row in rowid order. All reads share query, which does the
 * parsing.
 */
package com.alnoVo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alnoVo.model.DownloadItem;
import com.google.protobuf.InvalidProtocolBufferException;
import com.zalraRel.proto.GameInfo;

import java.util.ArrayList;

/**
 * The download records, keyed by the checksum of the file URL.
 */
public class AppDataStore {
    private final SQLiteDatabase db;

    public AppDataStore(Context context) {
        db = StoreHelper.open(context);
    }

    public void add(String name, GameInfo info) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("data", info.toByteArray());
        // CONFLICT_REPLACE deletes the old row and inserts a new one, so a rewritten record gets a
        // new rowid and moves after the others in getAll.
        db.insertWithOnConflict("downloads", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public DownloadItem find(String name) {
        ArrayList<DownloadItem> items = query("name = ?", name);
        return items.isEmpty() ? null : items.get(0);
    }

    public void delete(String name) {
        db.delete("downloads", "name = ?", new String[] { name });
    }

    /** Oldest first. */
    public ArrayList<DownloadItem> getAll() {
        return query(null);
    }

    private ArrayList<DownloadItem> query(String where, String... args) {
        ArrayList<DownloadItem> items = new ArrayList<DownloadItem>();
        Cursor cursor = StoreHelper.rows(db, "downloads", "name", where, args);
        try {
            while (cursor.moveToNext()) {
                // Column 0 is the key and column 1 the bytes, in the order StoreHelper.rows
                // selects them.
                items.add(new DownloadItem(cursor.getString(0), GameInfo.parseFrom(cursor.getBlob(1))));
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        } finally {
            // Closes the cursor after a normal read and after a parse failure alike.
            cursor.close();
        }
        return items;
    }
}
