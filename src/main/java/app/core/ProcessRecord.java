package app.core;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A row of AppDatabase's table "processes" (3 columns, hidden in AppDatabase_Impl); nothing reads it. */
@Entity(tableName = "processes")
public class ProcessRecord {
    @PrimaryKey
    public long id;
}
