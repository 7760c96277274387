/*
 * Creates the single notification_record table on first open, at schema version 1. onUpgrade does
 * nothing, so raising the version keeps the existing table as it is.
 */
package app.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The SQLite file under EventStore: one row per notification the cleaner took off the status bar. */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String TABLE_NAME = "notification_record";
    private static final String DB_NAME = "notification_record.db";

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets the statement run even when the table is already there. SQLite
        // assigns _id itself, and event_time is stored as text.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " event INTEGER, context_info TEXT, click_location TEXT, block_code TEXT, event_time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
