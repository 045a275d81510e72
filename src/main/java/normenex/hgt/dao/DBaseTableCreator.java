/*
 * Creates the SQLite tables the DAOs use: sign-in, named app-wide JSON, per-user JSON and offline
 * lock history. Every statement uses IF NOT EXISTS, so existing tables and rows are kept. It also
 * means a changed column list never reaches a table that already exists.
 */
package normenex.hgt.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import lib.framework.hollo.database.DatabaseManager;

/**
 * Creates the app's tables (once; existing tables and rows stay).
 */
public class DBaseTableCreator
{
    public static final String TABLE_SIGN_INFO = "sign_info";
    public static final String TABLE_APP_GENERAL = "app_general";
    public static final String TABLE_BICYCLE_SIMPLE_DATA = "bicycle_simple_data";
    public static final String TABLE_BICYCLE_LOCK_HISTORY = "bicycle_lock_history";

    public void initTables(Context context)
    {
        // DatabaseManager is initialized here, before any DAO calls DatabaseManager.getInstance().
        DatabaseManager.init(context);
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        // No key here: SignInfoDao keeps the table at one row by deleting all rows before each
        // insert.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_SIGN_INFO
                + " (json TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_APP_GENERAL
                + " (name TEXT PRIMARY KEY, json TEXT NOT NULL)");
        // The (uid, type) key lets BicycleSimpleDataDao replace one record per user and type.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_BICYCLE_SIMPLE_DATA
                + " (uid TEXT NOT NULL, type TEXT NOT NULL, json TEXT NOT NULL, PRIMARY KEY (uid, type))");
        // The autoincrement id orders records by insertion and is what removeLockHistory deletes
        // by.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_BICYCLE_LOCK_HISTORY
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, mac_addr TEXT, timestamp INTEGER, action INTEGER, phone TEXT)");
    }
}
