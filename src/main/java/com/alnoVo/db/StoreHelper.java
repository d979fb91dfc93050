/*
 * Opens one shared SQLite database, store.db, for the three stores and creates their tables on
 * first use. open keeps the writable database in a static field and reopens it only when the
 * cached path differs from the database path of the given context. rows is the one query every
 * store uses: key column and data, ordered by rowid.
 */
package com.alnoVo.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: download records, installed assist plugins and installed tools, each a
 * record's key with its protocol bytes.
 */
class StoreHelper extends SQLiteOpenHelper {
    /**
     * Shared by every store instance; open is synchronized, so only one thread at a time reads or
     * replaces it.
     */
    private static SQLiteDatabase database;

    private StoreHelper(Context context) {
        super(context, "store.db", null, 1);
    }

    static synchronized SQLiteDatabase open(Context context) {
        // When a context's database path matches the cached one, every caller gets the same
        // object.
        if (database == null || !database.getPath().equals(context.getDatabasePath("store.db").getPath())) {
            database = new StoreHelper(context.getApplicationContext()).getWritableDatabase();
        }
        return database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE downloads (name TEXT PRIMARY KEY, data BLOB)");
        db.execSQL("CREATE TABLE plugins (uid INTEGER PRIMARY KEY, data BLOB)");
        // ConfigManager writes the name column in tools, but rows never selects it.
        db.execSQL("CREATE TABLE tools (package TEXT PRIMARY KEY, name TEXT, data BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The rows of the table in the order they were written, with the key as text and the bytes. */
    static Cursor rows(SQLiteDatabase db, String table, String keyColumn, String where, String... args) {
        // In the tables with TEXT keys, rowid order is write order, and a replaced row gets a new
        // rowid. In plugins, uid INTEGER PRIMARY KEY is the rowid itself, so those rows come back
        // in uid order.
        return db.query(table, new String[] { keyColumn, "data" }, where, args, null, null, "rowid");
    }
}
