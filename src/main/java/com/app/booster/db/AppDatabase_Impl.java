/*
 * Concrete Room database for AppDatabase: it builds the open helper whose delegate creates and
 * drops the two tables, forwards lifecycle events to registered callbacks and checks the on-disk
 * schema against expected column sets. It also builds the invalidation tracker over the same two
 * tables, empties both tables in one transaction, and hands out one lazily created DAO of each
 * kind.
 */
package com.app.booster.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.core.AppRecordDao;
import app.core.AppRecordDao_Impl;
import app.core.ProcessRecordDao;
import app.core.ProcessRecordDao_Impl;
import app.core.StringDecoder;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * volatile so the unsynchronized first check in getProcessDao sees a fully constructed DAO
     * published by another thread.
     */
    private volatile ProcessRecordDao processDao;

    private volatile AppRecordDao appDao;

    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 1 here must match version = 1 on the @Database annotation of AppDatabase.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL(StringDecoder.decode(""));
                _db.execSQL(StringDecoder.decode(""));
                _db.execSQL(StringDecoder.decode(""));
                _db.execSQL(StringDecoder.decode(""));
            }

            // Used for destructive migration, which AppDatabase enables; after dropping, each
            // registered callback is told through onDestructiveMigration.
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL(StringDecoder.decode(""));
                _db.execSQL(StringDecoder.decode(""));
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++)
                        ((RoomDatabase.Callback) mCallbacks.get(_i)).onDestructiveMigration(_db);
                }
            }

            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++)
                        ((RoomDatabase.Callback) mCallbacks.get(_i)).onCreate(_db);
                }
            }

            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set before the invalidation tracker is initialized on the same
                // connection, and callbacks run last so they see a fully set-up database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++)
                        ((RoomDatabase.Callback) mCallbacks.get(_i)).onOpen(_db);
                }
            }

            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Builds the expected shape of the first table and compares it with what
                // TableInfo.read finds in the file; on the first mismatch it returns an invalid
                // result whose message holds both descriptions, and Room treats that as a failure.
                HashMap<String, TableInfo.Column> _columnsProcesses = new HashMap<String, TableInfo.Column>(3);
                // Column arguments are name, type, not-null, primary-key position, default value
                // and creation source: this first column is the not-null primary key at position
                // 1, and the others are nullable and outside the key.
                _columnsProcesses.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 1, null, 1));
                _columnsProcesses.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), false, 0, null, 1));
                _columnsProcesses.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysProcesses = new HashSet<TableInfo.ForeignKey>(0);
                HashSet<TableInfo.Index> _indicesProcesses = new HashSet<TableInfo.Index>(0);
                TableInfo _infoProcesses = new TableInfo(StringDecoder.decode(""), _columnsProcesses, _foreignKeysProcesses, _indicesProcesses);
                TableInfo _existingProcesses = TableInfo.read(_db, StringDecoder.decode(""));
                if (!_infoProcesses.equals(_existingProcesses))
                    return new RoomOpenHelper.ValidationResult(false, StringDecoder.decode("") + _infoProcesses + StringDecoder.decode("") + _existingProcesses);
                // Same check for the second table, with five expected columns and the first again
                // as the primary key.
                HashMap<String, TableInfo.Column> _columnsApplications = new HashMap<String, TableInfo.Column>(5);
                _columnsApplications.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 1, null, 1));
                _columnsApplications.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), false, 0, null, 1));
                _columnsApplications.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), false, 0, null, 1));
                _columnsApplications.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), false, 0, null, 1));
                _columnsApplications.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysApplications = new HashSet<TableInfo.ForeignKey>(0);
                HashSet<TableInfo.Index> _indicesApplications = new HashSet<TableInfo.Index>(0);
                TableInfo _infoApplications = new TableInfo(StringDecoder.decode(""), _columnsApplications, _foreignKeysApplications, _indicesApplications);
                TableInfo _existingApplications = TableInfo.read(_db, StringDecoder.decode(""));
                if (!_infoApplications.equals(_existingApplications))
                    return new RoomOpenHelper.ValidationResult(false, StringDecoder.decode("") + _infoApplications + StringDecoder.decode("") + _existingApplications);
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, StringDecoder.decode(""), StringDecoder.decode(""));
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    public InvalidationTracker createInvalidationTracker() {
        // Empty maps: no shadow tables and no views, so only the two named tables are observed for
        // changes.
        HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, StringDecoder.decode(""), StringDecoder.decode(""));
    }

    public void clearAllTables() {
        // Throws when called on the main thread, because deleting rows blocks.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes run in one transaction, so either both tables are emptied or neither
            // is.
            super.beginTransaction();
            _db.execSQL(StringDecoder.decode(""));
            _db.execSQL(StringDecoder.decode(""));
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally so it happens even after a failed delete: a query whose cursor is
            // closed at once, then one more statement only when no transaction remains open, which
            // holds unless clearAllTables was called inside an outer transaction.
            _db.query(StringDecoder.decode("")).close();
            if (!_db.inTransaction())
                _db.execSQL(StringDecoder.decode(""));
        }
    }

    public ProcessRecordDao getProcessDao() {
        // Double-checked locking: the common path returns without locking, and the second check
        // under the lock keeps two threads from both creating a DAO.
        if (this.processDao != null)
            return this.processDao;
        synchronized (this) {
            if (this.processDao == null)
                this.processDao = new ProcessRecordDao_Impl(this);
            return this.processDao;
        }
    }

    public AppRecordDao getAppDao() {
        if (this.appDao != null)
            return this.appDao;
        synchronized (this) {
            if (this.appDao == null)
                this.appDao = new AppRecordDao_Impl(this);
            return this.appDao;
        }
    }
}
