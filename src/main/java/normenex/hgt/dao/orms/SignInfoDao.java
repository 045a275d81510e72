/*
 * Stores the single sign-in answer as JSON in the sign_info table. update replaces all rows with
 * the new one inside a transaction, query parses the first row back, and delete clears the table.
 * updateUserSetting is a read-modify-write built on query and update that changes only the quiet
 * setting of the stored account.
 */
package normenex.hgt.dao.orms;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import normenex.hgt.android.models.Account;
import normenex.hgt.android.models.Quiet;
import normenex.hgt.dao.DBaseTableCreator;
import normenex.hgt.https.response.SignInfoResponse;

import lib.framework.hollo.database.DatabaseManager;
import lib.framework.hollo.parsers.JSONParser;

/**
 * The one stored sign-in (uid, sid and the account as JSON).
 */
public class SignInfoDao
{
    private SQLiteDatabase db()
    {
        return DatabaseManager.getInstance().getDatabase();
    }

    /**
     * Same as update, since both replace whatever is stored.
     */
    public void insert(SignInfoResponse response)
    {
        update(response);
    }

    /**
     * Replaces the stored sign-in.
     */
    public void update(SignInfoResponse response)
    {
        SQLiteDatabase db = db();
        // Delete and insert run in one transaction: if the insert throws, endTransaction without
        // setTransactionSuccessful rolls back the delete, so the old sign-in stays.
        db.beginTransaction();
        try
        {
            db.delete(DBaseTableCreator.TABLE_SIGN_INFO, null, null);
            ContentValues values = new ContentValues();
            values.put("json", JSONParser.getInstance().toJSONString(response));
            db.insert(DBaseTableCreator.TABLE_SIGN_INFO, null, values);
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
    }

    /**
     * Null when no sign-in is stored, e.g. after delete.
     */
    public SignInfoResponse query()
    {
        Cursor cursor = db().query(DBaseTableCreator.TABLE_SIGN_INFO, new String[]{"json"},
                null, null, null, null, null);
        try
        {
            if (cursor.moveToFirst())
            {
                return JSONParser.getInstance().parserJSONString(cursor.getString(0), SignInfoResponse.class);
            }
            return null;
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * Clears every stored sign-in row; afterwards query returns null.
     */
    public void delete()
    {
        db().delete(DBaseTableCreator.TABLE_SIGN_INFO, null, null);
    }

    /**
     * Keeps the quiet setting in the stored account.
     */
    public void updateUserSetting(Quiet quiet)
    {
        SignInfoResponse response = query();
        // Without a stored sign-in or account there is nothing to change, so the call does
        // nothing.
        if (response == null || response.getAccount() == null)
        {
            return;
        }
        Account account = response.getAccount();
        // Relies on getSettings() not being null, which Account's default Settings provides.
        account.getSettings().setQuiet(quiet);
        update(response);
    }
}
