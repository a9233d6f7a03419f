/*
 * Room database over the user and BaiduAddress tables at schema version 2. createOpenHelper wires
 * a RoomOpenHelper delegate that creates, drops and checks both tables and passes create, open and
 * destructive-migration events on to the registered callbacks. The invalidation tracker watches
 * both tables, clearAllTables empties them, and each DAO is built lazily once and then shared.
 */
package com.renromex.helmetclient.database.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // volatile so that a DAO assigned inside the synchronized block is seen fully built by threads
  // taking the unlocked fast path.
  private volatile UserDao _userDao;

  private volatile BaiduAddressDao _baiduAddressDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 2 is the schema version; the string passed after the delegate is the identity hash, the same
    // string that createAllTables stores in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS keeps these statements harmless on an existing file; every column is TEXT
        // NOT NULL, so a row with a null field is rejected.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`userId` TEXT NOT NULL, `name` TEXT NOT NULL, `nickName` TEXT NOT NULL, `avatarUrl` TEXT NOT NULL, `mobile` TEXT NOT NULL, PRIMARY KEY(`userId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BaiduAddress` (`areacode` TEXT NOT NULL, `city` TEXT NOT NULL, `city_geocode` TEXT NOT NULL, `district` TEXT NOT NULL, `district_geocode` TEXT NOT NULL, `districtcode` TEXT NOT NULL, `exclude` TEXT NOT NULL, `fc_lat` TEXT NOT NULL, `fc_lon` TEXT NOT NULL, `lat` TEXT NOT NULL, `lon` TEXT NOT NULL, `origin_areacode` TEXT NOT NULL, `province` TEXT NOT NULL, `rt_lat` TEXT NOT NULL, `rt_lon` TEXT NOT NULL, `sta_fc` TEXT NOT NULL, `sta_rt` TEXT NOT NULL, PRIMARY KEY(`districtcode`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // OR REPLACE with the fixed id keeps a single row holding the identity hash, however often
        // this runs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a3c1f0e2b7d94c6e8f215b0d9e7c4a61')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `user`");
        _db.execSQL("DROP TABLE IF EXISTS `BaiduAddress`");
        // mCallbacks may be null, so each loop is guarded; callbacks hear of the drop only after
        // both tables are gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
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
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // After a migration: each table must hold exactly its entity's columns.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each row is a table name followed by its expected columns; subList(1, length) drops the
        // name before comparing.
        final String[][] _tables = {{"user", "userId", "name", "nickName", "avatarUrl", "mobile"},
            {"BaiduAddress", "areacode", "city", "city_geocode", "district", "district_geocode", "districtcode", "exclude",
                "fc_lat", "fc_lon", "lat", "lon", "origin_areacode", "province", "rt_lat", "rt_lon", "sta_fc", "sta_rt"}};
        for (String[] _table : _tables) {
          final Set<String> _columns = TableInfo.read(_db, _table[0]).columns.keySet();
          // Names are compared as sets, so column order does not matter, but one extra or missing
          // column fails; for example, a user table that also had an age column returns false with
          // a message listing its six columns.
          if (!_columns.equals(new HashSet<>(Arrays.asList(_table).subList(1, _table.length)))) {
            return new RoomOpenHelper.ValidationResult(false, _table[0] + " has the columns " + _columns);
          }
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a3c1f0e2b7d94c6e8f215b0d9e7c4a61");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "user", "BaiduAddress");
  }

  @Override
  public void clearAllTables() {
    // Not allowed on the main thread. Both DELETEs share one transaction, so if one throws,
    // setTransactionSuccessful is skipped and endTransaction in finally rolls both back.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `user`");
      _db.execSQL("DELETE FROM `BaiduAddress`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The WAL checkpoint runs after the transaction ends, and VACUUM runs only if no transaction
      // is still open on this connection, because SQLite cannot VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public UserDao userDao() {
    // Double-checked: the unlocked read returns an existing DAO cheaply, and the second check
    // under the lock stops two threads from each building one.
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  @Override
  public BaiduAddressDao baiduAddressDao() {
    // Same double-checked pattern as userDao(), locking on the same object.
    if (_baiduAddressDao != null) {
      return _baiduAddressDao;
    } else {
      synchronized(this) {
        if(_baiduAddressDao == null) {
          _baiduAddressDao = new BaiduAddressDao_Impl(this);
        }
        return _baiduAddressDao;
      }
    }
  }
}
