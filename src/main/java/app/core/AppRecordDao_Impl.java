/*
 * Implements getAll by running the SELECT on the database it was given and copying the packageName
 * and appImg columns of each row into a new AppRecord.
 */
package app.core;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

/** Written as Room 2.2.5's compiler writes it (the build runs no annotation processor). */
public final class AppRecordDao_Impl implements AppRecordDao {
    private final RoomDatabase __db;

    public AppRecordDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public List<AppRecord> getAll() {
        final String _sql = "SELECT * FROM applications";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Room throws here when the call is made inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up once by name before the loop; a missing column throws
            // instead of reading the wrong one.
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
            final int _cursorIndexOfAppImg = CursorUtil.getColumnIndexOrThrow(_cursor, "appImg");
            // Sized to the row count so the list does not grow while rows are added.
            final List<AppRecord> _result = new ArrayList<AppRecord>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AppRecord _item = new AppRecord();
                _item.setPackageName(_cursor.getString(_cursorIndexOfPackageName));
                _item.setAppImg(_cursor.getString(_cursorIndexOfAppImg));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
