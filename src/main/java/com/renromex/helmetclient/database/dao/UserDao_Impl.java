/*
 * DAO for the user table. Writes run in a transaction through statement adapters built once in the
 * constructor; each read acquires a RoomSQLiteQuery, binds its arguments through bind() and hands
 * it to query(), which maps the rows to User objects. Every public method asserts it is not inside
 * a suspending transaction before touching the database.
 */
package com.renromex.helmetclient.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.renromex.helmetclient.database.User;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  private final EntityDeletionOrUpdateAdapter<User> __deletionAdapterOfUser;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // OR ABORT: inserting a userId that already exists fails with a constraint error instead of
    // replacing the row.
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `user` (`userId`,`name`,`nickName`,`avatarUrl`,`mobile`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // Positions 1 to 5 follow the column list in the INSERT text, so the two must change
        // together.
        stmt.bindString(1, value.getUserId());
        stmt.bindString(2, value.getName());
        stmt.bindString(3, value.getNickName());
        stmt.bindString(4, value.getAvatarUrl());
        stmt.bindString(5, value.getMobile());
      }
    };
    // Matches on the primary key only; the other fields of the given User play no part.
    this.__deletionAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `user` WHERE `userId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindString(1, value.getUserId());
      }
    };
  }

  @Override
  public void insertAll(final User... users) {
    // One transaction covers the whole array, so if any user fails, none of them are kept.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUser.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final User user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<User> getAll() {
    return query(RoomSQLiteQuery.acquire("SELECT * FROM user", 0));
  }

  @Override
  public User findByName(final String name) {
    // IS works like = but also matches NULL to NULL; the first row read is returned, or null when
    // none match.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM user WHERE name IS ?", 1);
    bind(_statement, 1, name);
    final List<User> _list = query(_statement);
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public List<User> loadAllById(final String userId) {
    // userId is the primary key, so the list holds at most one user; SQLite table names ignore
    // case, so User and user name the same table.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM User WHERE userId = ?", 1);
    bind(_statement, 1, userId);
    return query(_statement);
  }

  @Override
  public List<User> loadAllByIds(final List<String> userIds) {
    // One placeholder per id, so the bind count equals userIds.size(); three ids give WHERE userId
    // IN (?,?,?), acquired with 3 slots.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM User WHERE userId IN (");
    final int _inputSize = userIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize);
    // Bind indexes start at 1 and follow the placeholders from left to right.
    int _argIndex = 1;
    for (String _item : userIds) {
      bind(_statement, _argIndex, _item);
      _argIndex++;
    }
    return query(_statement);
  }

  // A null argument is bound as SQL NULL, and anything else as text.
  private static void bind(RoomSQLiteQuery _statement, int _argIndex, String value) {
    if (value == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, value);
    }
  }

  // Runs the statement, reads every row into a User and releases the statement.
  private List<User> query(RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name once, before the loop; a missing column throws.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      // An empty result gives an empty list, never null.
      final List<User> _result = new ArrayList<User>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(new User(_cursor.getString(_cursorIndexOfUserId), _cursor.getString(_cursorIndexOfName),
            _cursor.getString(_cursorIndexOfNickName), _cursor.getString(_cursorIndexOfAvatarUrl),
            _cursor.getString(_cursorIndexOfMobile)));
      }
      return _result;
    } finally {
      // Runs even when mapping throws; after release the statement goes back to Room's pool, so
      // callers must not use it again.
      _cursor.close();
      _statement.release();
    }
  }
}
