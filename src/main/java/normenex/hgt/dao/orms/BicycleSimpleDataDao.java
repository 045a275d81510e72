/*
 * Stores per-user JSON records in the bicycle_simple_data table, one row per uid and type. The
 * public methods pick the type, bike_lock or bicycle_info, and go through put, get and remove.
 * Those helpers serialize with JSONParser and match rows on both uid and type. A null uid makes
 * each of them do nothing or return null, so no record is kept without a user.
 */
package normenex.hgt.dao.orms;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import normenex.bicycle.models.BikeLock;
import normenex.hgt.dao.DBaseTableCreator;

import lib.framework.hollo.database.DatabaseManager;
import lib.framework.hollo.parsers.JSONParser;

/**
 * Per user: the lock record waiting to be sent (JSON), and the ride's bicycle record.
 */
public class BicycleSimpleDataDao
{
    private static final String BIKE_LOCK = "bike_lock";
    private static final String BICYCLE_INFO = "bicycle_info";

    /**
     * Overwrites any lock record already saved for this uid.
     */
    public void saveBikeLockInfo(String uid, BikeLock lock)
    {
        put(uid, BIKE_LOCK, lock);
    }

    public BikeLock findBikeLockInfo(String uid)
    {
        return get(uid, BIKE_LOCK, BikeLock.class);
    }

    public void removeBikeLockInfo(String uid)
    {
        remove(uid, BIKE_LOCK);
    }

    public void removeBicyceInfo(String uid)
    {
        remove(uid, BICYCLE_INFO);
    }

    private SQLiteDatabase db()
    {
        return DatabaseManager.getInstance().getDatabase();
    }

    private void put(String uid, String type, Object value)
    {
        // A null uid or value writes nothing and keeps any existing row.
        if (uid == null || value == null)
        {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("type", type);
        values.put("json", JSONParser.getInstance().toJSONString(value));
        // The (uid, type) primary key makes CONFLICT_REPLACE swap out the previous record of that
        // type.
        db().insertWithOnConflict(DBaseTableCreator.TABLE_BICYCLE_SIMPLE_DATA, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    private <T> T get(String uid, String type, Class<T> clazz)
    {
        if (uid == null)
        {
            return null;
        }
        Cursor cursor = db().query(DBaseTableCreator.TABLE_BICYCLE_SIMPLE_DATA, new String[]{"json"},
                "uid = ? AND type = ?", new String[]{uid, type}, null, null, null);
        try
        {
            // No stored row gives null; a row that is found is parsed into clazz.
            return cursor.moveToFirst()
                    ? JSONParser.getInstance().parserJSONString(cursor.getString(0), clazz) : null;
        }
        finally
        {
            // Closed in finally, even if parsing throws.
            cursor.close();
        }
    }

    private void remove(String uid, String type)
    {
        if (uid == null)
        {
            return;
        }
        // Deleting a row that does not exist changes nothing.
        db().delete(DBaseTableCreator.TABLE_BICYCLE_SIMPLE_DATA, "uid = ? AND type = ?",
                new String[]{uid, type});
    }
}
