package app.core;

import androidx.room.Dao;

/** No query of the processes table is used. */
@Dao
public interface ProcessRecordDao {
}
