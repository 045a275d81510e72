/*
 * Stores the app config and the last heart as JSON rows of the app_general table, each keyed by a
 * fixed name. put serializes with JSONParser and replaces the row of the same name. get parses
 * that row back into the given class, or returns null when there is none.
 * DBaseTableCreator.initTables must have run first.
 */
package normenex.hgt.dao.orms;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import normenex.hgt.android.models.AppConfig;
import normenex.hgt.android.models.Heart;
import normenex.hgt.dao.DBaseTableCreator;

import lib.framework.hollo.database.DatabaseManager;
import lib.framework.hollo.parsers.JSONParser;

/**
 * The app config and the last heart, stored as JSON by name.
 */
public class AppGeneralDao
{
    private static final String APP_CONFIG = "app_config";
    private static final String APP_HEART = "app_heart";

    public void updateAppConfig(AppConfig config)
    {
        put(APP_CONFIG, config);
    }

    public AppConfig findAppConfig()
    {
        return get(APP_CONFIG, AppConfig.class);
    }

    public void updateAppHeart(Heart heart)
    {
        put(APP_HEART, heart);
    }

    public Heart findAppHeart()
    {
        return get(APP_HEART, Heart.class);
    }

    private SQLiteDatabase db()
    {
        return DatabaseManager.getInstance().getDatabase();
    }

    private void put(String name, Object value)
    {
        // A null value is ignored, so the previously saved row stays as it was.
        if (value == null)
        {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("json", JSONParser.getInstance().toJSONString(value));
        // The name is the primary key, so CONFLICT_REPLACE swaps the old row for the new one
        // instead of failing.
        db().insertWithOnConflict(DBaseTableCreator.TABLE_APP_GENERAL, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    private <T> T get(String name, Class<T> clazz)
    {
        Cursor cursor = db().query(DBaseTableCreator.TABLE_APP_GENERAL, new String[]{"json"},
                "name = ?", new String[]{name}, null, null, null);
        try
        {
            // With no row for the name, e.g. before the first config was saved, the result is
            // null.
            return cursor.moveToFirst()
                    ? JSONParser.getInstance().parserJSONString(cursor.getString(0), clazz) : null;
        }
        finally
        {
            // Closed in finally, so the cursor is released even when parsing throws.
            cursor.close();
        }
    }
}
