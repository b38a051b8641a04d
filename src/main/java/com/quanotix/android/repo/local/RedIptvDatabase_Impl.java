package com.quanotix.android.repo.local;

import androidx.room.f_2;
import androidx.room.i_2;
import androidx.room.k_2;
import androidx.room.r.d_2;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RedIptvDatabase_Impl extends RedIptvDatabase {
  private volatile LastChannelDao channelDao;

  @Override
  protected c.p.a.c_2 f(androidx.room.a config) {
    final k_2 _openCallback = new k_2(config, new k_2.a(2) {
      @Override
      public void a(c.p.a.b_2 db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `lastchannels` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT, `dvr` TEXT, `name` TEXT, `link` TEXT, `logo` TEXT, `language` TEXT, `id` TEXT NOT NULL, `category` TEXT, `epg` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first hash passed to k_2 below. Both strings have to change
        // together.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a43d875c799c0bba5819de7f34f19dc7\")");
      }

      @Override
      public void b(c.p.a.b_2 db) {
        // This drops every stored channel.
        db.execSQL("DROP TABLE IF EXISTS `lastchannels`");
      }

      @Override
      protected void c(c.p.a.b_2 db) {
        // g may be null. Each entry is called in list order.
        if (RedIptvDatabase_Impl.this.g != null) {
          int _size = RedIptvDatabase_Impl.this.g.size();
          for (int _i = 0; _i < _size; _i++) {
            ((i_2.b_2) RedIptvDatabase_Impl.this.g.get(_i)).a(db);
          }
        }
      }

      @Override
      public void d(c.p.a.b_2 db) {
        RedIptvDatabase_Impl.this.a_4 = db;
        RedIptvDatabase_Impl.this.m(db);
        if (RedIptvDatabase_Impl.this.g != null) {
          int _size = RedIptvDatabase_Impl.this.g.size();
          for (int _i = 0; _i < _size; _i++) {
            ((i_2.b_2) RedIptvDatabase_Impl.this.g.get(_i)).b(db);
          }
        }
      }

      @Override
      protected void h(c.p.a.b_2 db) {
        // This description must match the CREATE TABLE above column by column. uid is the only key
        // (position 1) and id the only NOT NULL column. Any difference makes h throw.
        final HashMap<String, d_2.a> _columnsLastchannels = new HashMap<String, d_2.a>(9);
        _columnsLastchannels.put("uid", new d_2.a("uid", "INTEGER", false, 1));
        _columnsLastchannels.put("dvr", new d_2.a("dvr", "TEXT", false, 0));
        _columnsLastchannels.put("name", new d_2.a("name", "TEXT", false, 0));
        _columnsLastchannels.put("link", new d_2.a("link", "TEXT", false, 0));
        _columnsLastchannels.put("logo", new d_2.a("logo", "TEXT", false, 0));
        _columnsLastchannels.put("language", new d_2.a("language", "TEXT", false, 0));
        _columnsLastchannels.put("id", new d_2.a("id", "TEXT", true, 0));
        _columnsLastchannels.put("category", new d_2.a("category", "TEXT", false, 0));
        _columnsLastchannels.put("epg", new d_2.a("epg", "TEXT", false, 0));
        // Both sets are empty because the table declares no foreign keys or indices. Adding either
        // to the table means listing it here too.
        final HashSet<d_2.b_2> _foreignKeysLastchannels = new HashSet<d_2.b_2>(0);
        final HashSet<d_2.d_3> _indicesLastchannels = new HashSet<d_2.d_3>(0);
        final d_2 _infoLastchannels = new d_2("lastchannels", _columnsLastchannels, _foreignKeysLastchannels, _indicesLastchannels);
        final d_2 _existingLastchannels = d_2.a(db, "lastchannels");
        if (!_infoLastchannels.equals(_existingLastchannels)) {
          throw new IllegalStateException("Migration didn't properly handle lastchannels(com.quanotix.android.models.remote.channel.Channels).\n"
                  + " Expected:\n" + _infoLastchannels + "\n"
                  + " Found:\n" + _existingLastchannels);
        }
      }
    }, "a43d875c799c0bba5819de7f34f19dc7", "9fe43764bcc4e03313b621319713735c");
    final c.p.a.c_2.b_2 _sqliteConfig = c.p.a.c_2.b_2.a(config.b).c(config.c).b(_openCallback).a();
    final c.p.a.c_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected f_2 e() {
    return new f_2(this, "lastchannels");
  }

  @Override
  public LastChannelDao getDao() {
    // This is double-checked locking. The volatile field lets later calls skip the lock, and the
    // second check keeps one DAO per database.
    if (channelDao != null) {
      return channelDao;
    } else {
      synchronized(this) {
        if(channelDao == null) {
          channelDao = new LastChannelDaoImpl(this);
        }
        return channelDao;
      }
    }
  }
}
