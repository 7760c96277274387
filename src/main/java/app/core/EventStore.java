/*
 * Stores event records in a SQLite table through a singleton EventStore. The SQL text is built
 * from StringDecoder output plus DatabaseHelper.TABLE_NAME. insert writes one row with an event
 * code, context info, click location, block code and time. queryAll turns every row into a
 * JSONObject. delete removes rows by id inside one transaction. Each method opens the database
 * through the shared helper, and queryAll and delete close it afterwards.
 */
package app.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EventStore {
    private static EventStore instance;
    private final DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    private static final String tableName = "";

    private EventStore(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    public static synchronized EventStore getInstance(Context context) {
        if (null == instance) {
            // Holding the application context keeps the singleton from holding on to an Activity.
            instance = new EventStore(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The statement is run every time this is called, so whether repeated calls succeed depends on
     * the SQL text.
     */
    public void createTable() {
        database = dbHelper.getWritableDatabase();
        if (null != database) {
            final String createTableSql = StringDecoder.decode("") + DatabaseHelper.TABLE_NAME;
            database.execSQL(createTableSql);
        }
    }

    public void insert(int event, String context_info, String click_location, String block_code, long event_time) {
        database = dbHelper.getWritableDatabase();
        if (null != database) {
            final String insertSql = StringDecoder.decode("") + DatabaseHelper.TABLE_NAME + StringDecoder.decode("");
            // Values are passed as bind arguments rather than joined into the SQL, and event_time
            // is bound as a string.
            Object[] paramArr = new Object[]{event, context_info, click_location, block_code, event_time + ""};
            database.execSQL(insertSql, paramArr);
        }
    }

    public List<JSONObject> queryAll() {
        List<JSONObject> result = new ArrayList<>();
        try {
            database = dbHelper.getWritableDatabase();
            if (null != database) {
                final String querySql = StringDecoder.decode("") + DatabaseHelper.TABLE_NAME;
                Cursor cursor = database.rawQuery(querySql, null);
                // An empty table gives an empty list. null is returned only when no database could
                // be opened.
                while (cursor.moveToNext()) {
                    JSONObject info = new JSONObject();
                    int event = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("")));
                    info.put(StringDecoder.decode(""), event);

                    String context_info = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                    info.put(StringDecoder.decode(""), context_info);

                    String click_location = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                    info.put(StringDecoder.decode(""), click_location);

                    String block_code = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                    info.put(StringDecoder.decode(""), block_code);

                    String event_time = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                    info.put(StringDecoder.decode(""), event_time);
                    result.add(info);
                }
                cursor.close();
                database.close();
            } else {
                return null;
            }
        } catch (JSONException e) {
        }
        return result;
    }

    public void delete(String[] ids) {
        database = dbHelper.getWritableDatabase();
        // The database is opened even when ids is null or empty, and then nothing is deleted.
        if (database != null && ids != null && ids.length != 0) {
            try {
                // All deletes commit together. If any delete throws, the transaction is never
                // marked successful, so endTransaction rolls all of them back.
                database.beginTransaction();
                for (String id : ids) {
                    String sql = StringDecoder.decode("");
                    database.delete(DatabaseHelper.TABLE_NAME, sql, new String[]{String.valueOf(id)});
                }
                database.setTransactionSuccessful();
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                database.endTransaction();
                database.close();
                // Cleared after closing so that later calls open the database again through
                // getWritableDatabase.
                database = null;
            }
        }
    }
}
