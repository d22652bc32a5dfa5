/*
 * Stores and reads notification rows in the notifications table through Room. The constructor
 * prepares three reusable pieces: an insert adapter that binds a NotificationModel's six columns,
 * a shared delete for one actionUrl and a shared delete for all rows. insert() and getAll() run
 * synchronously on the caller's thread. The two deletes go through CoroutinesRoom.execute and
 * finish with Unit. Each write runs in its own transaction, which commits only if the statement
 * completes without throwing.
 */
package com.peltavio.ai.notification.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.peltavio.ai.notification.entity.NotificationModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class NotificationDao_Impl implements NotificationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NotificationModel> __insertionAdapterOfNotificationModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByActionUrl;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public NotificationDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificationModel = new EntityInsertionAdapter<NotificationModel>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint violation throw. insert() then skips
        // setTransactionSuccessful, so no row is added.
        return "INSERT OR ABORT INTO `notifications` (`uuid`,`title`,`body`,`actionUrl`,`actionType`,`timestamp`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final NotificationModel entity) {
        // Placeholders are 1-based and follow the column list: 1 uuid, 2 title, 3 body, 4
        // actionUrl, 5 actionType, 6 timestamp. A null string is bound as SQL NULL rather than
        // skipped, so all six placeholders are always filled.
        if (entity.getUuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUuid());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTitle());
        }
        if (entity.getBody() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getBody());
        }
        if (entity.getActionUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getActionUrl());
        }
        if (entity.getActionType() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getActionType());
        }
        // The timestamp comes from a primitive long, so it needs no null branch; getAll() sorts on
        // this column.
        statement.bindLong(6, entity.getTimestamp());
      }
    };
    // A SharedSQLiteStatement lets repeated calls reuse one compiled statement. The delete methods
    // take it with acquire() and hand it back with release().
    this.__preparedStmtOfDeleteByActionUrl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM notifications WHERE actionUrl = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM notifications";
        return _query;
      }
    };
  }

  @Override
  public void insert(final NotificationModel notification) {
    // Room's guard against running this blocking call from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotificationModel.insert(notification);
      // Reached only if the adapter's insert returns. If it throws, endTransaction in the finally
      // block ends the transaction without committing.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object deleteByActionUrl(final String actionUrl,
      final Continuation<? super Unit> continuation) {
    // The true flag tells Room to run the callable as a transaction. The returned Object is the
    // suspend-call result delivered through the Continuation.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The outer finally returns the shared statement with release() whether the delete
        // succeeds or throws, so later calls can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByActionUrl.acquire();
        int _argIndex = 1;
        // With a null actionUrl this binds NULL. In SQL, "actionUrl = NULL" is never true, so such
        // a call deletes no rows.
        if (actionUrl == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, actionUrl);
        }
        try {
          __db.beginTransaction();
          try {
            // The count of deleted rows is discarded; the method reports only completion, so
            // callers cannot tell whether any row matched.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteByActionUrl.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // This follows the same acquire, transaction and release pattern with nothing to bind.
        // Because every row is cleared in one transaction, a failure leaves the table unchanged.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public List<NotificationModel> getAll() {
    // Returns rows newest first by timestamp; rows with equal timestamps have no fixed order among
    // themselves.
    final String _sql = "SELECT * FROM notifications ORDER BY timestamp DESC";
    // The query has zero arguments to bind. The acquired query object is released in the finally
    // block together with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if a column is absent rather than returning an invalid index.
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfActionUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "actionUrl");
      final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "actionType");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      // The list is presized to the row count, so an empty table yields an empty list, never null.
      final List<NotificationModel> _result = new ArrayList<NotificationModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NotificationModel _item;
        final String _tmpUuid;
        // Each text column is tested with isNull first, so an SQL NULL becomes a Java null.
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpBody;
        if (_cursor.isNull(_cursorIndexOfBody)) {
          _tmpBody = null;
        } else {
          _tmpBody = _cursor.getString(_cursorIndexOfBody);
        }
        final String _tmpActionUrl;
        if (_cursor.isNull(_cursorIndexOfActionUrl)) {
          _tmpActionUrl = null;
        } else {
          _tmpActionUrl = _cursor.getString(_cursorIndexOfActionUrl);
        }
        final String _tmpActionType;
        if (_cursor.isNull(_cursorIndexOfActionType)) {
          _tmpActionType = null;
        } else {
          _tmpActionType = _cursor.getString(_cursorIndexOfActionType);
        }
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        // The constructor arguments follow the same six-column order used when binding the insert.
        _item = new NotificationModel(_tmpUuid,_tmpTitle,_tmpBody,_tmpActionUrl,_tmpActionType,_tmpTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query here frees both, even if a column lookup
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because every mapped column is a string or a long, so no type converter
   * is involved.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
