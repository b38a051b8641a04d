/*
 * Implements the Room database that holds the single lastchannels table. createOpenHelper wires a
 * RoomOpenHelper delegate that creates or drops the table, checks its schema after migration and
 * forwards create and open events to the registered callbacks. The helper itself comes from the
 * configured factory. The invalidation tracker watches lastchannels, clearAllTables empties it in
 * one transaction, and getDao hands every caller the same lazily created LastChannelDaoImpl.
 */
package com.quanotix.android.repo.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RedIptvDatabase_Impl extends RedIptvDatabase {
  // volatile, so a DAO published inside the lock in getDao is seen fully built by threads that
  // read the field without locking.
  private volatile LastChannelDao channelDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Schema version 2. Room compares it with the stored version to decide whether migrations run
    // before validateMigration is called.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // uid is INTEGER PRIMARY KEY AUTOINCREMENT, so a NULL uid on insert receives a new value
        // larger than any uid used before.
        db.execSQL("CREATE TABLE IF NOT EXISTS `lastchannels` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT, `dvr` TEXT, `name` TEXT, `link` TEXT, `logo` TEXT, `language` TEXT, `id` TEXT NOT NULL, `category` TEXT, `epg` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first hash passed to RoomOpenHelper below. Both strings have to change
        // together.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a43d875c799c0bba5819de7f34f19dc7\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Drops only lastchannels.
        db.execSQL("DROP TABLE IF EXISTS `lastchannels`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase db) {
        // mCallbacks may be null. Each entry is called in list order.
        if (RedIptvDatabase_Impl.this.mCallbacks != null) {
          int _size = RedIptvDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            RedIptvDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // mDatabase is set before the tracker is initialised and before the callbacks run, so both
        // of them see the opened database.
        RedIptvDatabase_Impl.this.mDatabase = db;
        RedIptvDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (RedIptvDatabase_Impl.this.mCallbacks != null) {
          int _size = RedIptvDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            RedIptvDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase db) {
        // This description must match the CREATE TABLE above column by column. uid is the only key
        // (position 1) and id the only NOT NULL column. Any difference makes validateMigration throw.
        final HashMap<String, TableInfo.Column> _columnsLastchannels = new HashMap<String, TableInfo.Column>(9);
        _columnsLastchannels.put("uid", new TableInfo.Column("uid", "INTEGER", false, 1));
        _columnsLastchannels.put("dvr", new TableInfo.Column("dvr", "TEXT", false, 0));
        _columnsLastchannels.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsLastchannels.put("link", new TableInfo.Column("link", "TEXT", false, 0));
        _columnsLastchannels.put("logo", new TableInfo.Column("logo", "TEXT", false, 0));
        _columnsLastchannels.put("language", new TableInfo.Column("language", "TEXT", false, 0));
        _columnsLastchannels.put("id", new TableInfo.Column("id", "TEXT", true, 0));
        _columnsLastchannels.put("category", new TableInfo.Column("category", "TEXT", false, 0));
        _columnsLastchannels.put("epg", new TableInfo.Column("epg", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLastchannels = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLastchannels = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLastchannels = new TableInfo("lastchannels", _columnsLastchannels, _foreignKeysLastchannels, _indicesLastchannels);
        // Reads the columns, foreign keys and indices that the opened database actually has for
        // lastchannels.
        final TableInfo _existingLastchannels = TableInfo.read(db, "lastchannels");
        if (!_infoLastchannels.equals(_existingLastchannels)) {
          throw new IllegalStateException("Migration didn't properly handle lastchannels(com.quanotix.android.models.remote.channel.Channels).\n"
                  + " Expected:\n" + _infoLastchannels + "\n"
                  + " Found:\n" + _existingLastchannels);
        }
      }
    }, "a43d875c799c0bba5819de7f34f19dc7", "9fe43764bcc4e03313b621319713735c");
    // The helper opens the database named in config and routes its lifecycle events through
    // _openCallback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers registered for lastchannels are notified after writes to that table.
    return new InvalidationTracker(this, "lastchannels");
  }

  @Override
  public void clearAllTables() {
    // The writable database is fetched before the transaction begins on the same helper.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // DELETE removes the rows but keeps the table and its schema.
      _db.execSQL("DELETE FROM `lastchannels`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public LastChannelDao getDao() {
    // Fast path without locking once the DAO exists.
    if (channelDao != null) {
      return channelDao;
    } else {
      synchronized(this) {
        // Checked again under the lock, because two threads that both saw null would otherwise
        // each build their own DAO.
        if(channelDao == null) {
          channelDao = new LastChannelDaoImpl(this);
        }
        return channelDao;
      }
    }
  }
}
