/*
 * Room data-access implementation for the dns_record table: it writes a record by
 * insert-or-replace, deletes by host, and reads either all rows or the row for one host. The ips
 * list is stored as a single string column, turned to and from a list through RoomConverters on
 * each write and read. Writes run inside a transaction that commits only when the adapter call
 * returns normally; reads map cursor rows field by field into new DnsRecord objects. Neither path
 * may be used from inside a suspending transaction, which the database asserts first.
 */
package com.didiglobal.lolly.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DnsRecordDao_Impl implements DnsRecordDao {
  private final RoomDatabase db;

  /**
   * Built from INSERT OR REPLACE, so a row that conflicts on a unique key is replaced instead of
   * raising a constraint error.
   */
  private final EntityInsertionAdapter<DnsRecord> __insertionAdapterOfDnsRecord;

  private final EntityDeletionOrUpdateAdapter<DnsRecord> __deletionAdapterOfDnsRecord;

  public DnsRecordDao_Impl(RoomDatabase db) {
    this.db = db;
    this.__insertionAdapterOfDnsRecord = new EntityInsertionAdapter<DnsRecord>(db) {
      @Override
      public String createQuery() {
        // Column order here fixes the bind indices below: host 1, ips 2, t 3, load_time 4.
        return "INSERT OR REPLACE INTO `dns_record` (`host`,`ips`,`t`,`load_time`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DnsRecord value) {
        if (value.getHost() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getHost());
        }
        final String _tmp;
        // A null result from the converter is stored as SQL NULL instead of a string.
        _tmp = RoomConverters.ipsToString(value.getIps());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        stmt.bindLong(3, value.getT());
        stmt.bindLong(4, value.getLoadTime());
      }
    };
    this.__deletionAdapterOfDnsRecord = new EntityDeletionOrUpdateAdapter<DnsRecord>(db) {
      @Override
      public String createQuery() {
        // Only the host is bound, so any row with that host is removed whatever its other fields
        // hold.
        return "DELETE FROM `dns_record` WHERE `host` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DnsRecord value) {
        // SQL NULL never equals anything, so a record with a null host deletes no row.
        if (value.getHost() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getHost());
        }
      }
    };
  }

  @Override
  public void insertOrUpdate(final DnsRecord entity) {
    // Throws before any work if called from within a suspending transaction.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __insertionAdapterOfDnsRecord.insert(entity);
      // Marked successful only after the insert returns; if it throws, endTransaction rolls back.
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(final DnsRecord entity) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The count of deleted rows that handle returns is discarded, so a missing row is not
      // reported.
      __deletionAdapterOfDnsRecord.handle(entity);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public List<DnsRecord> getAllRecord() {
    final String _sql = "SELECT * FROM dns_record ORDER BY 'host' ASC";
    // The pooled statement takes no arguments and is released in the finally block after the
    // cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Column positions are looked up once by name; a missing column throws before any row is
      // read.
      final int _cursorIndexOfHost = CursorUtil.getColumnIndexOrThrow(_cursor, "host");
      final int _cursorIndexOfIps = CursorUtil.getColumnIndexOrThrow(_cursor, "ips");
      final int _cursorIndexOfT = CursorUtil.getColumnIndexOrThrow(_cursor, "t");
      final int _cursorIndexOfLoadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "load_time");
      // Sized to the row count so the list does not grow while filling.
      final List<DnsRecord> _result = new ArrayList<DnsRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DnsRecord _item;
        _item = new DnsRecord();
        final String _tmpHost;
        if (_cursor.isNull(_cursorIndexOfHost)) {
          _tmpHost = null;
        } else {
          _tmpHost = _cursor.getString(_cursorIndexOfHost);
        }
        _item.setHost(_tmpHost);
        final List<String> _tmpIps;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfIps)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfIps);
        }
        // A NULL column reaches the converter as null.
        _tmpIps = RoomConverters.stringToIps(_tmp);
        _item.setIps(_tmpIps);
        final int _tmpT;
        // Unlike host and ips, t and load_time are read with no null check.
        _tmpT = _cursor.getInt(_cursorIndexOfT);
        _item.setT(_tmpT);
        final long _tmpLoadTime;
        _tmpLoadTime = _cursor.getLong(_cursorIndexOfLoadTime);
        _item.setLoadTime(_tmpLoadTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DnsRecord getRecordByHost(final String host) {
    final String _sql = "SELECT * FROM dns_record WHERE `host` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null host binds NULL, which matches no row, so the method returns null.
    if (host == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, host);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfHost = CursorUtil.getColumnIndexOrThrow(_cursor, "host");
      final int _cursorIndexOfIps = CursorUtil.getColumnIndexOrThrow(_cursor, "ips");
      final int _cursorIndexOfT = CursorUtil.getColumnIndexOrThrow(_cursor, "t");
      final int _cursorIndexOfLoadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "load_time");
      final DnsRecord _result;
      // Only the first matching row is mapped; with no match the result is null.
      if(_cursor.moveToFirst()) {
        _result = new DnsRecord();
        final String _tmpHost;
        if (_cursor.isNull(_cursorIndexOfHost)) {
          _tmpHost = null;
        } else {
          _tmpHost = _cursor.getString(_cursorIndexOfHost);
        }
        _result.setHost(_tmpHost);
        final List<String> _tmpIps;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfIps)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfIps);
        }
        _tmpIps = RoomConverters.stringToIps(_tmp);
        _result.setIps(_tmpIps);
        final int _tmpT;
        _tmpT = _cursor.getInt(_cursorIndexOfT);
        _result.setT(_tmpT);
        final long _tmpLoadTime;
        _tmpLoadTime = _cursor.getLong(_cursorIndexOfLoadTime);
        _result.setLoadTime(_tmpLoadTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty because RoomConverters is called statically above.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
