package com.app.booster.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.app.booster.app.BoostApplication;

import app.core.AppRecord;
import app.core.AppRecordDao;
import app.core.ProcessRecord;
import app.core.ProcessRecordDao;
import app.core.StringDecoder;

/**
 * The application local database.
 *
 */
@Database(entities = {ProcessRecord.class, AppRecord.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {

    private static final String LOG_TAG = StringDecoder.decode("");

    /**
     * Provides lazy initializable singleton
     */
    public static class InstanceHolder {
        /**
         * Instance of the database singleton
         */
        private static final AppDatabase INSTANCE = Room.databaseBuilder(BoostApplication.getInstance(),
                AppDatabase.class, StringDecoder.decode("")).createFromAsset(StringDecoder.decode("")).fallbackToDestructiveMigration().fallbackToDestructiveMigrationOnDowngrade().build();

        private InstanceHolder() {
            super();
        }

        /**
         * Retrive the database instance
         * (lazy initialization)
         *
         * @return database instance.
         */
        public static AppDatabase getDatabase() {
            return INSTANCE;
        }
    }

    /**
     * Returns the lazily initialized singleton
     *
     * @return database instance
     */
    public static AppDatabase getInstance() {
        return InstanceHolder.getDatabase();
    }

    /**
     * Provides the process record data access.
     *
     * @return the process record data access instance.
     */
    public abstract ProcessRecordDao getProcessDao();

    /**
     * Provides the app record data access.
     *
     * @return the app record data access instance.
     */
    public abstract AppRecordDao getAppDao();

}
