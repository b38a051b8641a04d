/*
 * Stores Channel records in the lastchannels table through Room. The constructor prepares an
 * insertion adapter and a shared delete statement. insert and deleteById run them inside a
 * database transaction, while getAll and existsById build one-off queries, read a Cursor and
 * release it in finally. The uid column carries the Channel number. The other eight columns are
 * copied field by field, in the same order when binding and when reading.
 */
package com.quanotix.android.repo.local;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import app.guide.channel.Channel;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LastChannelDaoImpl implements LastChannelDao {
    private final RoomDatabase __db;

    // Binds one Channel to the nine placeholders in column order for each insert.
    private final EntityInsertionAdapter<Channel> __insertionAdapterOfChannel;

    // Reusable DELETE by id. Each acquire must be paired with a release, which deleteById does in
    // finally.
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;


    public LastChannelDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfChannel = new EntityInsertionAdapter<Channel>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE replaces a row only on a uid conflict, because uid is the sole
                // key and id has no unique index. A Channel whose number is null gets a fresh uid,
                // so inserting the same id twice this way leaves two rows.
                return "INSERT OR REPLACE INTO `lastchannels`(`uid`,`dvr`,`name`,`link`,`logo`,`language`,`id`,`category`,`epg`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Channel value) {
                // Placeholder 1 is uid. A null number is bound as NULL so the database assigns
                // one; otherwise the boxed Integer is widened to a long.
                if (value.getNumber() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getNumber());
                }
                // Placeholders 2 to 9 follow the column list of the query above, and each null
                // field is stored as SQL NULL. The table declares id NOT NULL, so a Channel with a
                // null id makes the insert throw.
                if (value.getDvr() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDvr());
                }
                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }
                if (value.getLink() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getLink());
                }
                if (value.getLogo() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getLogo());
                }
                if (value.getLanguage() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getLanguage());
                }
                if (value.getId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getId());
                }
                if (value.getCategory() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getCategory());
                }
                if (value.getEpg() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getEpg());
                }
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM lastchannels";
                return _query;
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM lastchannels where uid NOT IN (SELECT uid from lastchannels ORDER BY uid ASC LIMIT 20)";
                return _query;
            }
        };
        // Deletes every row whose id matches, not only the first one.
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM lastchannels WHERE id = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(Channel channel) {
        // Because endTransaction() sits in finally, every call made before try is paired with it,
        // even when insert throws.
        __db.beginTransaction();
        try {
            // The adapter acquires its statement, binds the channel, executes it and releases the
            // statement.
            __insertionAdapterOfChannel.insert(channel);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteById(String id) {
        // Acquired before the transaction begins, so the finally block can always release it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // In SQL, id = NULL matches no row, so deleteById(null) runs but removes nothing.
            if (id == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, id);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction() runs before the statement is released, also when the delete throws.
            __db.endTransaction();
            __preparedStmtOfDeleteById.release(_stmt);
        }
    }

    @Override
    public List<Channel> getAll() {
        // Newest rows first by uid. With rows uid 1 to 15, this returns uid 15 down to uid 6.
        final String _sql = "SELECT * FROM lastchannels ORDER BY uid DESC LIMIT 10";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up by name once, so SELECT * does not depend on column
            // order. A missing column throws IllegalArgumentException.
            final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
            final int _cursorIndexOfDvr = _cursor.getColumnIndexOrThrow("dvr");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfLink = _cursor.getColumnIndexOrThrow("link");
            final int _cursorIndexOfLogo = _cursor.getColumnIndexOrThrow("logo");
            final int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
            final int _cursorIndexOfEpg = _cursor.getColumnIndexOrThrow("epg");
            // Presized to the row count, which is at most 10 because of the LIMIT.
            final List<Channel> _result = new ArrayList<Channel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpDvr;
                _tmpDvr = _cursor.getString(_cursorIndexOfDvr);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpLink;
                _tmpLink = _cursor.getString(_cursorIndexOfLink);
                final String _tmpLogo;
                _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
                final String _tmpLanguage;
                _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpCategory;
                _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                final String _tmpEpg;
                _tmpEpg = _cursor.getString(_cursorIndexOfEpg);
                // The constructor takes only the eight text columns. The uid is set afterwards
                // through setNumber.
                final Channel _item = new Channel(_tmpDvr, _tmpName, _tmpLink, _tmpLogo, _tmpLanguage, _tmpId, _tmpCategory, _tmpEpg);
                final Integer _tmpNumber;
                // isNull is checked first because getInt cannot express a NULL uid, so the number
                // stays null instead.
                if (_cursor.isNull(_cursorIndexOfUid)) {
                    _tmpNumber = null;
                } else {
                    _tmpNumber = _cursor.getInt(_cursorIndexOfUid);
                }
                _item.setNumber(_tmpNumber);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query object is released back to Room's pool.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public boolean existsById(String id) {
        final String _sql = "SELECT id FROM lastchannels WHERE id = ? LIMIT 1";
        // One bind slot, for the single id placeholder.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final boolean _result;
            // No row means the id is absent. LIMIT 1 stops the search at the first match.
            if (_cursor.moveToFirst()) {
                // The id column holds text, so it is read as text; any id found means the row exists.
                final String _tmp;
                _tmp = _cursor.getString(0);
                _result = _tmp != null;
            } else {
                _result = false;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
