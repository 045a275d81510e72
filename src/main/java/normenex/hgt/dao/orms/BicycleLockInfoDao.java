/*
 * Keeps offline lock actions in the bicycle_lock_history table until they are uploaded.
 * insertLockHistory writes a record and gives it its row id, and findAllLockHistory reads every
 * record back in insertion order. removeLockHistory deletes the given records by that id. The id
 * is the only link between a record and its row, so remove only records read with
 * findAllLockHistory or just inserted.
 */
package normenex.hgt.dao.orms;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import normenex.hgt.dao.DBaseTableCreator;
import normenex.hgt.dao.vo.BicycleLockHistoryVo;

import java.util.ArrayList;
import java.util.List;

import lib.framework.hollo.database.DatabaseManager;

/**
 * Lock actions recorded offline by the Bluetooth lock tool, kept until they are uploaded.
 */
public class BicycleLockInfoDao
{
    private SQLiteDatabase db()
    {
        return DatabaseManager.getInstance().getDatabase();
    }

    public void insertLockHistory(BicycleLockHistoryVo vo)
    {
        ContentValues values = new ContentValues();
        values.put("mac_addr", vo.getMacAddr());
        values.put("timestamp", vo.getTimestamp());
        values.put("action", vo.getAction());
        values.put("phone", vo.getPhone());
        // insert returns the new row id, or -1 on error; a record with id -1 matches no row in
        // removeLockHistory.
        vo.setId(db().insert(DBaseTableCreator.TABLE_BICYCLE_LOCK_HISTORY, null, values));
    }

    /**
     * Oldest first.
     */
    public List<BicycleLockHistoryVo> findAllLockHistory()
    {
        List<BicycleLockHistoryVo> list = new ArrayList<>();
        Cursor cursor = db().query(DBaseTableCreator.TABLE_BICYCLE_LOCK_HISTORY,
                new String[]{"id", "mac_addr", "timestamp", "action", "phone"},
                null, null, null, null, "id");
        try
        {
            // An empty table gives an empty list, not null.
            while (cursor.moveToNext())
            {
                BicycleLockHistoryVo vo = new BicycleLockHistoryVo();
                // Column indexes follow the order of the projection above.
                vo.setId(cursor.getLong(0));
                vo.setMacAddr(cursor.getString(1));
                vo.setTimestamp(cursor.getLong(2));
                vo.setAction(cursor.getInt(3));
                vo.setPhone(cursor.getString(4));
                list.add(vo);
            }
        }
        finally
        {
            cursor.close();
        }
        return list;
    }

    /**
     * Removes records once they have been uploaded.
     */
    public void removeLockHistory(List<BicycleLockHistoryVo> list)
    {
        // One delete per record and no transaction: if one fails, the earlier ones stay deleted,
        // and ids no longer in the table delete nothing.
        for (BicycleLockHistoryVo vo : list)
        {
            db().delete(DBaseTableCreator.TABLE_BICYCLE_LOCK_HISTORY, "id = ?",
                    new String[]{String.valueOf(vo.getId())});
        }
    }
}
