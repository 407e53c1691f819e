/*
 * Implements the event-media DAO on a Room database. It binds SQLite statements by hand against
 * the IPCamEventMedia table, whose rows hold a peripheral id, a time, an integer media type, a
 * primary-key string and a name. Writes use a reusable insertion adapter or a shared delete
 * statement, each inside a transaction on the same RoomDatabase. The four entity queries map
 * cursor rows back to EventMedia through MediaTypeConverter, then close the cursor and release the
 * pooled query in a finally block. The daily-summary and distinct-id queries instead return the
 * open cursor to the caller.
 */
package com.velrobex.smarthomesdk.control.persistence;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public class EventMediaDao_Impl implements EventMediaDao {
  /**
   * Every transaction and query in this class runs through this one database.
   */
  private final RoomDatabase __db;

  /**
   * Reused for every insert; it writes one EventMedia per call into the statement it compiles.
   */
  private final EntityInsertionAdapter<EventMedia> __insertionAdapterOfEventMedia;

  private final SharedSQLiteStatement __preparedStmtOfDeleteRecords;

  public EventMediaDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Placeholders are bound in column order id, time, type, key, name. OR REPLACE means a row
    // whose primary key already exists is overwritten instead of raising a conflict.
    this.__insertionAdapterOfEventMedia = new EntityInsertionAdapter<EventMedia>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `IPCamEventMedia`(`id`,`time`,`type`,`key`,`name`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventMedia value) {
        stmt.bindLong(1, value.getPeripheralId());
        stmt.bindLong(2, value.getTime());
        // Stores the enum's integer value, e.g. Video as 3. A null media type throws here from
        // getValue.
        stmt.bindLong(3, MediaTypeConverter.fromMediaType(value.getMediaType()));
        // Key and name may be null on the object, so they are bound as SQL NULL rather than passed
        // to bindString.
        if (value.getKey() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getKey());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
      }
    };
    // Compiled once and handed out and returned through acquire/release in deleteRecords, so
    // repeated deletes reuse it.
    this.__preparedStmtOfDeleteRecords = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM IPCamEventMedia where id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertEventMedia(final EventMedia eventMedia) {
    // If the insert throws before setTransactionSuccessful, endTransaction in the finally block
    // rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfEventMedia.insert(eventMedia);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRecords(final int id) {
    // Removes every row of the peripheral whatever its type, including start and end marker rows.
    // The statement is released only after the transaction ends, even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRecords.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteRecords.release(_stmt);
    }
  }

  @Override
  public List<EventMedia> getEventMedia(final int peripheralId, final long from, final long to) {
    // Returns screenshots and videos (types 2 and 3) whose time lies in the inclusive range, e.g.
    // from=100, to=200 keeps times 100 and 200. Without ORDER BY the row order is unspecified. The
    // result is an empty list, not null, when nothing matches.
    final String _sql = "SELECT * FROM IPCamEventMedia where id = ? and time >= ? and time <= ? and (type == 2 or type == 3)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, peripheralId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, from);
    _argIndex = 3;
    _statement.bindLong(_argIndex, to);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once before the loop; getColumnIndexOrThrow fails at once
      // if the result lacks a column.
      final int _cursorIndexOfPeripheralId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfMediaType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      // Sized to the row count so the list does not grow while filling.
      final List<EventMedia> _result = new ArrayList<EventMedia>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EventMedia _item;
        final int _tmpPeripheralId;
        _tmpPeripheralId = _cursor.getInt(_cursorIndexOfPeripheralId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final MediaType _tmpMediaType;
        // Stored integers outside 0..3 come back as MediaType.None.
        _tmpMediaType = MediaTypeConverter.toMediaType(_cursor.getInt(_cursorIndexOfMediaType));
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item = new EventMedia(_tmpPeripheralId,_tmpTime,_tmpMediaType,_tmpKey,_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing and releasing in finally returns the pooled RoomSQLiteQuery even if a column
      // lookup or a read throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EventMedia getStartTime(final int peripheralId) {
    // Reads only the first type-0 (StartTime) row and returns null when there is none. With
    // several matching rows and no ORDER BY, which one is returned is unspecified.
    final String _sql = "SELECT * FROM IPCamEventMedia where id = ? and type == 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, peripheralId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPeripheralId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfMediaType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final EventMedia _result;
      if(_cursor.moveToFirst()) {
        final int _tmpPeripheralId;
        _tmpPeripheralId = _cursor.getInt(_cursorIndexOfPeripheralId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final MediaType _tmpMediaType;
        _tmpMediaType = MediaTypeConverter.toMediaType(_cursor.getInt(_cursorIndexOfMediaType));
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result = new EventMedia(_tmpPeripheralId,_tmpTime,_tmpMediaType,_tmpKey,_tmpName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EventMedia getEndTime(final int peripheralId) {
    // Same as getStartTime but for the type-1 (EndTime) marker row.
    final String _sql = "SELECT * FROM IPCamEventMedia where id = ? and type == 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, peripheralId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPeripheralId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfMediaType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final EventMedia _result;
      if(_cursor.moveToFirst()) {
        final int _tmpPeripheralId;
        _tmpPeripheralId = _cursor.getInt(_cursorIndexOfPeripheralId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final MediaType _tmpMediaType;
        _tmpMediaType = MediaTypeConverter.toMediaType(_cursor.getInt(_cursorIndexOfMediaType));
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result = new EventMedia(_tmpPeripheralId,_tmpTime,_tmpMediaType,_tmpKey,_tmpName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EventMedia getEventMediaWithType(final int peripheralId, final int type) {
    // Same single-row lookup for any stored type integer, e.g. type=2 returns one screenshot row
    // of the peripheral or null.
    final String _sql = "SELECT * FROM IPCamEventMedia where id = ? and type == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, peripheralId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, type);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPeripheralId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfMediaType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final EventMedia _result;
      if(_cursor.moveToFirst()) {
        final int _tmpPeripheralId;
        _tmpPeripheralId = _cursor.getInt(_cursorIndexOfPeripheralId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final MediaType _tmpMediaType;
        _tmpMediaType = MediaTypeConverter.toMediaType(_cursor.getInt(_cursorIndexOfMediaType));
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result = new EventMedia(_tmpPeripheralId,_tmpTime,_tmpMediaType,_tmpKey,_tmpName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Cursor getDailyBriefInfo(final int peripheralId, final long from, final long to) {
    // Turns each time, read as Unix seconds, into a UTC date 'YYYY-MM-DD' and compares dates as
    // text, which sorts the same as the dates. Bounds therefore cover whole days: from=86399 is
    // 1970-01-01, so all of that day counts. Grouping by d and type gives at most one row per day
    // per media type. The caller owns the cursor and must close it.
    final String _sql = "SELECT type, date(time , 'unixepoch') as d FROM IPCamEventMedia where id = ? and d >= date(? , 'unixepoch') and d <= date(? , 'unixepoch') and (type == 2 or type == 3) group by d, type";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, peripheralId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, from);
    _argIndex = 3;
    _statement.bindLong(_argIndex, to);
    final Cursor _result = __db.query(_statement);
    return _result;
  }

  @Override
  public Cursor getDailyBriefInfo(final int peripheralId, final long from, final long to,
      final long nLocalTimeOffset) {
    // Adds nLocalTimeOffset seconds before taking the date so rows fall into local days, e.g. time
    // 86000 with offset 3600 becomes 89600, i.e. 1970-01-02. Unlike the three-argument form, the
    // range filters raw times, not dates. The offset is bound first because its placeholder comes
    // first in the SQL.
    final String _sql = "SELECT type, date(time + ?, 'unixepoch') as d FROM IPCamEventMedia where id = ? and time >= ? and time <= ? and (type == 2 or type == 3) group by d, type";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nLocalTimeOffset);
    _argIndex = 2;
    _statement.bindLong(_argIndex, peripheralId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, from);
    _argIndex = 4;
    _statement.bindLong(_argIndex, to);
    final Cursor _result = __db.query(_statement);
    return _result;
  }

  @Override
  public Cursor getPerpheralId() {
    // One row per distinct peripheral id; the caller must close the cursor.
    final String _sql = "SELECT DISTINCT id FROM IPCamEventMedia";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _result = __db.query(_statement);
    return _result;
  }
}
