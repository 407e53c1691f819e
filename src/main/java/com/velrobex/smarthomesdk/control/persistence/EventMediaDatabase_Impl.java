/*
 * Supplies the Room schema and runtime hooks for the event-media database. The open helper creates
 * the single IPCamEventMedia table at schema version 1. After a migration it checks the existing
 * table against the expected columns, and on open it starts invalidation tracking. The class also
 * clears the table and lazily builds one shared DAO bound to this database.
 */
package com.velrobex.smarthomesdk.control.persistence;

import java.util.HashMap;
import java.util.HashSet;

import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.util.TableInfo;

@SuppressWarnings("unchecked")
public class EventMediaDatabase_Impl extends EventMediaDatabase {
  /**
   * Volatile for the double-checked creation in dao().
   */
  private volatile EventMediaDao _eventMediaDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 of the schema. The identity hash passed here is the same string written into
    // room_master_table, so Room can compare the two when it opens the database.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // key is the primary key, so it is unique and NOT NULL; type and name may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `IPCamEventMedia` (`id` INTEGER NOT NULL, `time` INTEGER NOT NULL, `type` INTEGER, `key` TEXT NOT NULL, `name` TEXT, PRIMARY KEY(`key`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"2de670420aebf680293738d414487759\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `IPCamEventMedia`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and invalidation tracking started before registered callbacks
        // run, so those callbacks see both in place.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected schema; the last Column argument is the primary-key position (1 for
        // key, 0 otherwise). Any difference from the table on disk, such as a missing column or a
        // changed nullability, throws.
        final HashMap<String, TableInfo.Column> _columnsIPCamEventMedia = new HashMap<String, TableInfo.Column>(5);
        _columnsIPCamEventMedia.put("id", new TableInfo.Column("id", "INTEGER", true, 0));
        _columnsIPCamEventMedia.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        _columnsIPCamEventMedia.put("type", new TableInfo.Column("type", "INTEGER", false, 0));
        _columnsIPCamEventMedia.put("key", new TableInfo.Column("key", "TEXT", true, 1));
        _columnsIPCamEventMedia.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIPCamEventMedia = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIPCamEventMedia = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIPCamEventMedia = new TableInfo("IPCamEventMedia", _columnsIPCamEventMedia, _foreignKeysIPCamEventMedia, _indicesIPCamEventMedia);
        final TableInfo _existingIPCamEventMedia = TableInfo.read(_db, "IPCamEventMedia");
        if (! _infoIPCamEventMedia.equals(_existingIPCamEventMedia)) {
          throw new IllegalStateException("Migration didn't properly handle IPCamEventMedia(com.velrobex.smarthomesdk.control.persistence.EventMedia).\n"
                  + " Expected:\n" + _infoIPCamEventMedia + "\n"
                  + " Found:\n" + _existingIPCamEventMedia);
        }
      }
    }, "2de670420aebf680293738d414487759");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, although allowMainThreadQueries lets ordinary queries run there.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `IPCamEventMedia`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends. The checkpoint flushes the write-ahead log, and VACUUM is
      // skipped while an outer transaction is open because SQLite rejects it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Tracks changes to the one table this database holds.
    return new InvalidationTracker(this, "IPCamEventMedia");
  }

  @Override
  public EventMediaDao dao() {
    // Fast path without locking once the DAO exists.
    if (_eventMediaDao != null) {
      return _eventMediaDao;
    } else {
      synchronized(this) {
        if(_eventMediaDao == null) {
          _eventMediaDao = new EventMediaDao_Impl(this);
        }
        return _eventMediaDao;
      }
    }
  }
}
