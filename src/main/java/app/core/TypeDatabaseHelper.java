package app.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The database of AppListManager's per-package types (package, type); AppListManager reads and writes the table. */
public class TypeDatabaseHelper extends SQLiteOpenHelper {

    public TypeDatabaseHelper(Context context) {
        super(context, "app_types.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS app_type (package TEXT PRIMARY KEY, type INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
