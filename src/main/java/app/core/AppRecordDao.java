/*
 * Room DAO that reads every row of the applications table into AppRecord objects.
 */
package app.core;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public interface AppRecordDao {
    @Query("SELECT * FROM applications")
    List<AppRecord> getAll();
}
