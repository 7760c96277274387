package app.core;

import androidx.room.RoomDatabase;

/** Written as Room 2.2.5's compiler writes it (the build runs no annotation processor). */
public final class ProcessRecordDao_Impl implements ProcessRecordDao {
    private final RoomDatabase __db;

    public ProcessRecordDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }
}
