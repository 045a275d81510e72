/*
 * Singleton SQLiteOpenHelper for the app database. init must run once before getInstance, which
 * returns null until then, and getDatabase opens the database for writing.
 */
package lib.framework.hollo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database; the tables are created by DBaseTableCreator, the DAOs use getDatabase().
 */
public class DatabaseManager extends SQLiteOpenHelper {

    private static final String DB_NAME = "normenex_bike.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on databases created with an older
     * number.
     */
    private static final int DB_VERSION = 1;

    private static DatabaseManager instance;

    private DatabaseManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized void init(Context context) {
        // Falls back to the given context when it has no application context.
        Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        if (instance == null) {
            instance = new DatabaseManager(appContext);
        }
    }

    public static synchronized DatabaseManager getInstance() {
        return instance;
    }

    public SQLiteDatabase getDatabase() {
        // Opens or creates the file on the first call, running onCreate for a new file; later
        // calls return the cached connection.
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
