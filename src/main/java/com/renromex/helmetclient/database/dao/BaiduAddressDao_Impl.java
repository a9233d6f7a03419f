/*
 * Stores BaiduAddress rows in a Room database and reads them back, moving all seventeen string
 * columns to and from the entity's getters and constructor. Every insert and query is wrapped in a
 * Callable and handed to CoroutinesRoom.execute. Each method returns Object to fit the Kotlin
 * suspend convention: either the result or a suspension marker, with the continuation resumed
 * later. The three insert methods share one insertion adapter, and each runs inside an explicit
 * transaction, so a batch is written whole or not at all. The six lookups bind any arguments to a
 * pooled RoomSQLiteQuery and resolve cursor columns by name. They build BaiduAddress objects, then
 * close the cursor and release the query in a finally block. Name lookups use substring LIKE
 * patterns, while the geocode lookup uses exact equality.
 */
package com.renromex.helmetclient.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.renromex.helmetclient.database.BaiduAddress;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Keeps no state beyond the database and the insertion adapter built in the constructor, so the
 * same instance can serve any number of calls. Every method follows the same shape: prepare SQL or
 * arguments on the calling side, then do all database work inside the Callable passed to
 * CoroutinesRoom.execute.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BaiduAddressDao_Impl implements BaiduAddressDao {
  // The one database that every insert and query in this class goes through. The same object is
  // handed to the insertion adapter, so writes and reads share it.
  private final RoomDatabase __db;

  // Built once in the constructor and used by all three insert methods. It pairs the INSERT text
  // from createQuery with the per-row binding in bind, so those two pieces must always describe
  // the same columns in the same order.
  private final EntityInsertionAdapter<BaiduAddress> __insertionAdapterOfBaiduAddress;

  // Expects a database that already has a BaiduAddress table with the seventeen columns named in
  // the SQL below. The constructor only wires up the adapter, so a schema mismatch surfaces only
  // when a method first runs its SQL.
  public BaiduAddressDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBaiduAddress = new EntityInsertionAdapter<BaiduAddress>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict, such as a duplicate primary key, fail the
        // statement with an exception instead of replacing or skipping the row. The insert methods
        // then never reach setTransactionSuccessful, so endTransaction rolls back the whole call.
        // The column order here fixes the placeholder numbers used in bind, so a change here must
        // be matched there.
        return "INSERT OR ABORT INTO `BaiduAddress` (`areacode`,`city`,`city_geocode`,`district`,`district_geocode`,`districtcode`,`exclude`,`fc_lat`,`fc_lon`,`lat`,`lon`,`origin_areacode`,`province`,`rt_lat`,`rt_lon`,`sta_fc`,`sta_rt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills placeholders 1 to 17 in the same order the INSERT lists its columns. Each getter is
      // called twice, once for the null test and once for the value. The null branch is needed
      // because bindString rejects null; a null field is stored as SQL NULL instead. Example: an
      // address with lat null and lon "116.4" binds NULL at slot 10 and "116.4" at slot 11.
      @Override
      public void bind(SupportSQLiteStatement stmt, BaiduAddress value) {
        // Slot 1 is areacode. Each block below repeats the same null-or-string pattern with the
        // next slot number, so moving a block without moving its column in the INSERT would write
        // values into the wrong columns.
        if (value.getAreacode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAreacode());
        }
        if (value.getCity() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCity());
        }
        if (value.getCity_geocode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCity_geocode());
        }
        if (value.getDistrict() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDistrict());
        }
        if (value.getDistrict_geocode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDistrict_geocode());
        }
        if (value.getDistrictcode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDistrictcode());
        }
        if (value.getExclude() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getExclude());
        }
        if (value.getFc_lat() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFc_lat());
        }
        if (value.getFc_lon() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFc_lon());
        }
        // Slots 10 and 11 hold lat and lon; fc_lat and fc_lon at 8 and 9, and rt_lat and rt_lon at
        // 14 and 15, are separate columns and are bound independently.
        if (value.getLat() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLat());
        }
        if (value.getLon() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLon());
        }
        if (value.getOrigin_areacode() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getOrigin_areacode());
        }
        if (value.getProvince() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getProvince());
        }
        if (value.getRt_lat() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getRt_lat());
        }
        if (value.getRt_lon() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getRt_lon());
        }
        if (value.getSta_fc() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSta_fc());
        }
        // Slot 17 is the last placeholder. Adding a column to the entity means adding both a
        // column in the INSERT and a block here with slot 18.
        if (value.getSta_rt() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getSta_rt());
        }
      }
    };
  }

  // Inserts a whole array in one transaction; the adapter walks the elements in order. If any
  // element fails, the exception skips setTransactionSuccessful and endTransaction rolls back the
  // rows already written in this call. An empty array simply commits an empty transaction. The
  // true argument tells CoroutinesRoom.execute that this work runs as a transaction.
  @Override
  public Object insertAll(final BaiduAddress[] address, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Begin, the inserts and end all run inside the callable, so they happen on the same
        // thread. Each beginTransaction must be matched by the endTransaction in the finally
        // block.
        __db.beginTransaction();
        try {
          __insertionAdapterOfBaiduAddress.insert(address);
          // Reached only after every row was inserted without an exception. endTransaction commits
          // only when this mark was set, otherwise it rolls back.
          __db.setTransactionSuccessful();
          // Returns Kotlin's Unit so the callable's result matches the suspend function's Unit
          // return type.
          return Unit.INSTANCE;
        } finally {
          // Runs whether the insert returned or threw, so the transaction is not left open on this
          // thread. Any exception still propagates to the suspended caller after the rollback.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Same as the array form but takes a List. The list is iterated inside the callable when the
  // work actually runs, not at the moment this method is called. Empty lists commit nothing, and a
  // failure on any element rolls back the earlier ones.
  @Override
  public Object insertAll(final List<BaiduAddress> address, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfBaiduAddress.insert(address);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Single-row form using the same transaction pattern as the batch inserts. A conflict on the row
  // rolls the transaction back and the exception reaches the suspended caller instead of a Unit
  // result.
  @Override
  public Object insert(final BaiduAddress address, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfBaiduAddress.insert(address);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Returns the first row whose city contains the argument as a substring, or null when none
  // match. With city "ab" the pattern becomes '%ab%' and matches "xaby". SQLite's LIKE ignores
  // ASCII case by default, so "AB" matches too. A null argument makes the whole pattern NULL, no
  // row passes the WHERE clause, and the result is null.
  @Override
  public Object loadCity(String city, Continuation<? super BaiduAddress> continuation) {
    // The || operator glues the wildcards around the bound value inside SQL, so the argument
    // itself carries no percent signs. An empty string gives '%%', which matches every row whose
    // city is not NULL.
    final String _sql = "SELECT * FROM baiduaddress WHERE city LIKE '%' || ? || '%'";
    // Takes a query object from Room's pool sized for one argument. It is released in the finally
    // block inside the callable once the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (city == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, city);
    }
    // false marks this as a plain read rather than a transaction. Binding happened above on the
    // caller's side; only the query and mapping run inside the callable.
    return CoroutinesRoom.execute(__db, false, new Callable<BaiduAddress>() {
      @Override
      public BaiduAddress call() throws Exception {
        // false means the cursor is used as returned rather than copied first, and null means no
        // cancellation signal is passed to the query.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are found by name, so mapping does not depend on the table's physical
          // column order. A column missing from the result throws IllegalArgumentException here,
          // before any row is read.
          final int _cursorIndexOfAreacode = CursorUtil.getColumnIndexOrThrow(_cursor, "areacode");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfCityGeocode = CursorUtil.getColumnIndexOrThrow(_cursor, "city_geocode");
          final int _cursorIndexOfDistrict = CursorUtil.getColumnIndexOrThrow(_cursor, "district");
          final int _cursorIndexOfDistrictGeocode = CursorUtil.getColumnIndexOrThrow(_cursor, "district_geocode");
          final int _cursorIndexOfDistrictcode = CursorUtil.getColumnIndexOrThrow(_cursor, "districtcode");
          final int _cursorIndexOfExclude = CursorUtil.getColumnIndexOrThrow(_cursor, "exclude");
          final int _cursorIndexOfFcLat = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_lat");
          final int _cursorIndexOfFcLon = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_lon");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
          final int _cursorIndexOfOriginAreacode = CursorUtil.getColumnIndexOrThrow(_cursor, "origin_areacode");
          final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
          final int _cursorIndexOfRtLat = CursorUtil.getColumnIndexOrThrow(_cursor, "rt_lat");
          final int _cursorIndexOfRtLon = CursorUtil.getColumnIndexOrThrow(_cursor, "rt_lon");
          final int _cursorIndexOfStaFc = CursorUtil.getColumnIndexOrThrow(_cursor, "sta_fc");
          final int _cursorIndexOfStaRt = CursorUtil.getColumnIndexOrThrow(_cursor, "sta_rt");
          final BaiduAddress _result;
          // Only the first row is read. There is no ORDER BY, so when several rows match, which
          // one comes first is left to SQLite. An empty cursor takes the null branch instead of
          // throwing.
          if(_cursor.moveToFirst()) {
            final String _tmpAreacode;
            _tmpAreacode = _cursor.getString(_cursorIndexOfAreacode);
            final String _tmpCity;
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
            final String _tmpCity_geocode;
            _tmpCity_geocode = _cursor.getString(_cursorIndexOfCityGeocode);
            final String _tmpDistrict;
            _tmpDistrict = _cursor.getString(_cursorIndexOfDistrict);
            final String _tmpDistrict_geocode;
            _tmpDistrict_geocode = _cursor.getString(_cursorIndexOfDistrictGeocode);
            final String _tmpDistrictcode;
            _tmpDistrictcode = _cursor.getString(_cursorIndexOfDistrictcode);
            final String _tmpExclude;
            _tmpExclude = _cursor.getString(_cursorIndexOfExclude);
            final String _tmpFc_lat;
            _tmpFc_lat = _cursor.getString(_cursorIndexOfFcLat);
            final String _tmpFc_lon;
            _tmpFc_lon = _cursor.getString(_cursorIndexOfFcLon);
            final String _tmpLat;
            _tmpLat = _cursor.getString(_cursorIndexOfLat);
            final String _tmpLon;
            _tmpLon = _cursor.getString(_cursorIndexOfLon);
            final String _tmpOrigin_areacode;
            _tmpOrigin_areacode = _cursor.getString(_cursorIndexOfOriginAreacode);
            final String _tmpProvince;
            _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
            final String _tmpRt_lat;
            _tmpRt_lat = _cursor.getString(_cursorIndexOfRtLat);
            final String _tmpRt_lon;
            _tmpRt_lon = _cursor.getString(_cursorIndexOfRtLon);
            final String _tmpSta_fc;
            _tmpSta_fc = _cursor.getString(_cursorIndexOfStaFc);
            final String _tmpSta_rt;
            _tmpSta_rt = _cursor.getString(_cursorIndexOfStaRt);
            // Constructor arguments follow the INSERT column order. Swapping two of these strings
            // would still compile but would put, for example, lat where lon belongs.
            _result = new BaiduAddress(_tmpAreacode,_tmpCity,_tmpCity_geocode,_tmpDistrict,_tmpDistrict_geocode,_tmpDistrictcode,_tmpExclude,_tmpFc_lat,_tmpFc_lon,_tmpLat,_tmpLon,_tmpOrigin_areacode,_tmpProvince,_tmpRt_lat,_tmpRt_lon,_tmpSta_fc,_tmpSta_rt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed before the query goes back to the pool. Both steps run even when
          // reading a column or building the entity throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns every row whose province contains the argument and whose exclude column equals 1, in
  // no set order. Example: "He" becomes the pattern '%He%'. No matching rows, or a null argument,
  // gives an empty list, never null.
  @Override
  public Object loadCityList(String province, Continuation<? super List<BaiduAddress>> continuation) {
    // AND requires both conditions, so a row in a matching province but with any other exclude
    // value is left out.
    final String _sql = "SELECT * FROM baiduaddress WHERE province LIKE  '%' || ? || '%' and exclude == 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (province == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, province);
    }
    return CoroutinesRoom.execute(__db, false, new Callable<List<BaiduAddress>>() {
      @Override
      public List<BaiduAddress> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAreacode = CursorUtil.getColumnIndexOrThrow(_cursor, "areacode");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfCityGeocode = CursorUtil.getColumnIndexOrThrow(_cursor, "city_geocode");
          final int _cursorIndexOfDistrict = CursorUtil.getColumnIndexOrThrow(_cursor, "district");
          final int _cursorIndexOfDistrictGeocode = CursorUtil.getColumnIndexOrThrow(_cursor, "district_geocode");
          final int _cursorIndexOfDistrictcode = CursorUtil.getColumnIndexOrThrow(_cursor, "districtcode");
          final int _cursorIndexOfExclude = CursorUtil.getColumnIndexOrThrow(_cursor, "exclude");
          final int _cursorIndexOfFcLat = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_lat");
          final int _cursorIndexOfFcLon = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_lon");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
          final int _cursorIndexOfOriginAreacode = CursorUtil.getColumnIndexOrThrow(_cursor, "origin_areacode");
          final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
          final int _cursorIndexOfRtLat = CursorUtil.getColumnIndexOrThrow(_cursor, "rt_lat");
          final int _cursorIndexOfRtLon = CursorUtil.getColumnIndexOrThrow(_cursor, "rt_lon");
          final int _cursorIndexOfStaFc = CursorUtil.getColumnIndexOrThrow(_cursor, "sta_fc");
          final int _cursorIndexOfStaRt = CursorUtil.getColumnIndexOrThrow(_cursor, "sta_rt");
          // getCount sizes the list up front. For an empty cursor this is zero, the loop below
          // never runs, and an empty list is returned.
          final List<BaiduAddress> _result = new ArrayList<BaiduAddress>(_cursor.getCount());
          // The cursor starts before the first row, so the first moveToNext lands on row one, and
          // the loop stops after the last row.
          while(_cursor.moveToNext()) {
            final BaiduAddress _item;
            final String _tmpAreacode;
            _tmpAreacode = _cursor.getString(_cursorIndexOfAreacode);
            final String _tmpCity;
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
            final String _tmpCity_geocode;
            _tmpCity_geocode = _cursor.getString(_cursorIndexOfCityGeocode);
            final String _tmpDistrict;
            _tmpDistrict = _cursor.getString(_cursorIndexOfDistrict);
            final String _tmpDistrict_geocode;
            _tmpDistrict_geocode = _cursor.getString(_cursorIndexOfDistrictGeocode);
            final String _tmpDistrictcode;
            _tmpDistrictcode = _cursor.getString(_cursorIndexOfDistrictcode);
            final String _tmpExclude;
            _tmpExclude = _cursor.getString(_cursorIndexOfExclude);
            final String _tmpFc_lat;
            _tmpFc_lat = _cursor.getString(_cursorIndexOfFcLat);
            final String _tmpFc_lon;
            _tmpFc_lon = _cursor.getString(_cursorIndexOfFcLon);
            final String _tmpLat;
            _tmpLat = _cursor.getString(_cursorIndexOfLat);
            final String _tmpLon;
            _tmpLon = _cursor.getString(_cursorIndexOfLon);
            final String _tmpOrigin_areacode;
            _tmpOrigin_areacode = _cursor.getString(_cursorIndexOfOriginAreacode);
            final String _tmpProvince;
            _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
            final String _tmpRt_lat;
            _tmpRt_lat = _cursor.getString(_cursorIndexOfRtLat);
            final String _tmpRt_lon;
            _tmpRt_lon = _cursor.getString(_cursorIndexOfRtLon);
            final String _tmpSta_fc;
            _tmpSta_fc = _cursor.getString(_cursorIndexOfStaFc);
            final String _tmpSta_rt;
            _tmpSta_rt = _cursor.getString(_cursorIndexOfStaRt);
            // Each row gets its own BaiduAddress built from the same seventeen columns, in the
            // same order, as the single-row lookups.
            _item = new BaiduAddress(_tmpAreacode,_tmpCity,_tmpCity_geocode,_tmpDistrict,_tmpDistrict_geocode,_tmpDistrictcode,_tmpExclude,_tmpFc_lat,_tmpFc_lon,_tmpLat,_tmpLon,_tmpOrigin_areacode,_tmpProvince,_tmpRt_lat,_tmpRt_lon,_tmpSta_fc,_tmpSta_rt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns rows whose province and city both contain the given substrings. Province is bound to
  // placeholder 1 and city to placeholder 2. Example: province "X" and city "" give '%X%' and
  // '%%', so every row in a matching province with a non-NULL city is returned. If either argument
  // is null, its LIKE yields NULL and the list is empty.
  @Override
  public Object loadDistrictList(String province, String city,
      Continuation<? super List<BaiduAddress>> continuation) {
    final String _sql = "SELECT * FROM baiduaddress WHERE province LIKE  '%' || ? || '%' and city LIKE  '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (province == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, province);
    }
    // Set to 2 for the second ? in the SQL. Reordering the WHERE clause would require swapping
    // which argument goes into each slot.
    _argIndex = 2;
    if (city == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, city);
    }
    return CoroutinesRoom.execute(__db, false, new Callable<List<BaiduAddress>>() {
      @Override
      public List<BaiduAddress> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAreacode = CursorUtil.getColumnIndexOrThrow(_cursor, "areacode");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfCityGeocode = CursorUtil.getColumnIndexOrThrow(_cursor, "city_geocode");
          final int _cursorIndexOfDistrict = CursorUtil.getColumnIndexOrThrow(_cursor, "district");
          final int _cursorIndexOfDistrictGeocode = CursorUtil.getColumnIndexOrThrow(_cursor, "district_geocode");
          final int _cursorIndexOfDistrictcode = CursorUtil.getColumnIndexOrThrow(_cursor, "districtcode");
          final int _cursorIndexOfExclude = CursorUtil.getColumnIndexOrThrow(_cursor, "exclude");
          final int _cursorIndexOfFcLat = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_lat");
          final int _cursorIndexOfFcLon = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_lon");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
          final int _cursorIndexOfOriginAreacode = CursorUtil.getColumnIndexOrThrow(_cursor, "origin_areacode");
          final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
          final int _cursorIndexOfRtLat = CursorUtil.getColumnIndexOrThrow(_cursor, "rt_lat");
          final int _cursorIndexOfRtLon = CursorUtil.getColumnIndexOrThrow(_cursor, "rt_lon");
          final int _cursorIndexOfStaFc = CursorUtil.getColumnIndexOrThrow(_cursor, "sta_fc");
          final int _cursorIndexOfStaRt = CursorUtil.getColumnIndexOrThrow(_cursor, "sta_rt");
          // Sized to the row count; zero rows gives an empty list.
          final List<BaiduAddress> _result = new ArrayList<BaiduAddress>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BaiduAddress _item;
            final String _tmpAreacode;
            _tmpAreacode = _cursor.getString(_cursorIndexOfAreacode);
            final String _tmpCity;
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
            final String _tmpCity_geocode;
            _tmpCity_geocode = _cursor.getString(_cursorIndexOfCityGeocode);
            final String _tmpDistrict;
            _tmpDistrict = _cursor.getString(_cursorIndexOfDistrict);
            final String _tmpDistrict_geocode;
            _tmpDistrict_geocode = _cursor.getString(_cursorIndexOfDistrictGeocode);
            final String _tmpDistrictcode;
            _tmpDistrictcode = _cursor.getString(_cursorIndexOfDistrictcode);
            final String _tmpExclude;
            _tmpExclude = _cursor.getString(_cursorIndexOfExclude);
            final String _tmpFc_lat;
            _tmpFc_lat = _cursor.getString(_cursorIndexOfFcLat);
            final String _tmpFc_lon;
            _tmpFc_lon = _cursor.getString(_cursorIndexOfFcLon);
            final String _tmpLat;
            _tmpLat = _cursor.getString(_cursorIndexOfLat);
            final String _tmpLon;
            _tmpLon = _cursor.getString(_cursorIndexOfLon);
            final String _tmpOrigin_areacode;
            _tmpOrigin_areacode = _cursor.getString(_cursorIndexOfOriginAreacode);
            final String _tmpProvince;
            _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
            final String _tmpRt_lat;
            _tmpRt_lat = _cursor.getString(_cursorIndexOfRtLat);
            final String _tmpRt_lon;
            _tmpRt_lon = _cursor.getString(_cursorIndexOfRtLon);
            final String _tmpSta_fc;
            _tmpSta_fc = _cursor.getString(_cursorIndexOfStaFc);
            final String _tmpSta_rt;
            _tmpSta_rt = _cursor.getString(_cursorIndexOfStaRt);
            _item = new BaiduAddress(_tmpAreacode,_tmpCity,_tmpCity_geocode,_tmpDistrict,_tmpDistrict_geocode,_tmpDistrictcode,_tmpExclude,_tmpFc_lat,_tmpFc_lon,_tmpLat,_tmpLon,_tmpOrigin_areacode,_tmpProvince,_tmpRt_lat,_tmpRt_lon,_tmpSta_fc,_tmpSta_rt);
            _result.add(_item);
          }
          // The list is returned even when empty, so callers should check its size rather than
          // test it for null.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Single-row lookup where city and district must both contain the given substrings; city is
  // bound first and district second. Example: city "ab" and district "cd" match a row with city
  // "xabx" and district "cde". The result is null when nothing matches or when either argument is
  // null.
  @Override
  public Object loadDistrict(String city, String district, Continuation<? super BaiduAddress> continuation) {
    final String _sql = "SELECT * FROM baiduaddress WHERE city LIKE  '%' || ? || '%' and district LIKE  '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (city == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, city);
    }
    _argIndex = 2;
    if (district == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, district);
    }
    return CoroutinesRoom.execute(__db, false, new Callable<BaiduAddress>() {
      @Override
      public BaiduAddress call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAreacode = CursorUtil.getColumnIndexOrThrow(_cursor, "areacode");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfCityGeocode = CursorUtil.getColumnIndexOrThrow(_cursor, "city_geocode");
          final int _cursorIndexOfDistrict = CursorUtil.getColumnIndexOrThrow(_cursor, "district");
          final int _cursorIndexOfDistrictGeocode = CursorUtil.getColumnIndexOrThrow(_cursor, "district_geocode");
          final int _cursorIndexOfDistrictcode = CursorUtil.getColumnIndexOrThrow(_cursor, "districtcode");
          final int _cursorIndexOfExclude = CursorUtil.getColumnIndexOrThrow(_cursor, "exclude");
          final int _cursorIndexOfFcLat = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_lat");
          final int _cursorIndexOfFcLon = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_lon");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
          final int _cursorIndexOfOriginAreacode = CursorUtil.getColumnIndexOrThrow(_cursor, "origin_areacode");
          final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
          final int _cursorIndexOfRtLat = CursorUtil.getColumnIndexOrThrow(_cursor, "rt_lat");
          final int _cursorIndexOfRtLon = CursorUtil.getColumnIndexOrThrow(_cursor, "rt_lon");
          final int _cursorIndexOfStaFc = CursorUtil.getColumnIndexOrThrow(_cursor, "sta_fc");
          final int _cursorIndexOfStaRt = CursorUtil.getColumnIndexOrThrow(_cursor, "sta_rt");
          final BaiduAddress _result;
          // As in loadCity, any further matching rows are ignored, and without an ORDER BY the
          // choice among them is left to SQLite.
          if(_cursor.moveToFirst()) {
            final String _tmpAreacode;
            _tmpAreacode = _cursor.getString(_cursorIndexOfAreacode);
            final String _tmpCity;
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
            final String _tmpCity_geocode;
            _tmpCity_geocode = _cursor.getString(_cursorIndexOfCityGeocode);
            final String _tmpDistrict;
            _tmpDistrict = _cursor.getString(_cursorIndexOfDistrict);
            final String _tmpDistrict_geocode;
            _tmpDistrict_geocode = _cursor.getString(_cursorIndexOfDistrictGeocode);
            final String _tmpDistrictcode;
            _tmpDistrictcode = _cursor.getString(_cursorIndexOfDistrictcode);
            final String _tmpExclude;
            _tmpExclude = _cursor.getString(_cursorIndexOfExclude);
            final String _tmpFc_lat;
            _tmpFc_lat = _cursor.getString(_cursorIndexOfFcLat);
            final String _tmpFc_lon;
            _tmpFc_lon = _cursor.getString(_cursorIndexOfFcLon);
            final String _tmpLat;
            _tmpLat = _cursor.getString(_cursorIndexOfLat);
            final String _tmpLon;
            _tmpLon = _cursor.getString(_cursorIndexOfLon);
            final String _tmpOrigin_areacode;
            _tmpOrigin_areacode = _cursor.getString(_cursorIndexOfOriginAreacode);
            final String _tmpProvince;
            _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
            final String _tmpRt_lat;
            _tmpRt_lat = _cursor.getString(_cursorIndexOfRtLat);
            final String _tmpRt_lon;
            _tmpRt_lon = _cursor.getString(_cursorIndexOfRtLon);
            final String _tmpSta_fc;
            _tmpSta_fc = _cursor.getString(_cursorIndexOfStaFc);
            final String _tmpSta_rt;
            _tmpSta_rt = _cursor.getString(_cursorIndexOfStaRt);
            _result = new BaiduAddress(_tmpAreacode,_tmpCity,_tmpCity_geocode,_tmpDistrict,_tmpDistrict_geocode,_tmpDistrictcode,_tmpExclude,_tmpFc_lat,_tmpFc_lon,_tmpLat,_tmpLon,_tmpOrigin_areacode,_tmpProvince,_tmpRt_lat,_tmpRt_lon,_tmpSta_fc,_tmpSta_rt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closes the cursor and returns the pooled query, whether a row was found, none was
          // found, or mapping threw.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Exact match on city_geocode, not a substring: "12" does not match "123". A null argument makes
  // the comparison NULL, so no row matches and the result is null. If several rows share the code,
  // only the first one the cursor returns is used.
  @Override
  public Object loadCityById(String cityId, Continuation<? super BaiduAddress> continuation) {
    // In SQLite, == is the same equality operator as =.
    final String _sql = "SELECT * FROM baiduaddress WHERE city_geocode == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (cityId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cityId);
    }
    return CoroutinesRoom.execute(__db, false, new Callable<BaiduAddress>() {
      @Override
      public BaiduAddress call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAreacode = CursorUtil.getColumnIndexOrThrow(_cursor, "areacode");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfCityGeocode = CursorUtil.getColumnIndexOrThrow(_cursor, "city_geocode");
          final int _cursorIndexOfDistrict = CursorUtil.getColumnIndexOrThrow(_cursor, "district");
          final int _cursorIndexOfDistrictGeocode = CursorUtil.getColumnIndexOrThrow(_cursor, "district_geocode");
          final int _cursorIndexOfDistrictcode = CursorUtil.getColumnIndexOrThrow(_cursor, "districtcode");
          final int _cursorIndexOfExclude = CursorUtil.getColumnIndexOrThrow(_cursor, "exclude");
          final int _cursorIndexOfFcLat = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_lat");
          final int _cursorIndexOfFcLon = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_lon");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
          final int _cursorIndexOfOriginAreacode = CursorUtil.getColumnIndexOrThrow(_cursor, "origin_areacode");
          final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
          final int _cursorIndexOfRtLat = CursorUtil.getColumnIndexOrThrow(_cursor, "rt_lat");
          final int _cursorIndexOfRtLon = CursorUtil.getColumnIndexOrThrow(_cursor, "rt_lon");
          final int _cursorIndexOfStaFc = CursorUtil.getColumnIndexOrThrow(_cursor, "sta_fc");
          final int _cursorIndexOfStaRt = CursorUtil.getColumnIndexOrThrow(_cursor, "sta_rt");
          final BaiduAddress _result;
          // An empty cursor, which covers both no match and a null argument, takes the null branch
          // below.
          if(_cursor.moveToFirst()) {
            final String _tmpAreacode;
            _tmpAreacode = _cursor.getString(_cursorIndexOfAreacode);
            final String _tmpCity;
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
            final String _tmpCity_geocode;
            _tmpCity_geocode = _cursor.getString(_cursorIndexOfCityGeocode);
            final String _tmpDistrict;
            _tmpDistrict = _cursor.getString(_cursorIndexOfDistrict);
            final String _tmpDistrict_geocode;
            _tmpDistrict_geocode = _cursor.getString(_cursorIndexOfDistrictGeocode);
            final String _tmpDistrictcode;
            _tmpDistrictcode = _cursor.getString(_cursorIndexOfDistrictcode);
            final String _tmpExclude;
            _tmpExclude = _cursor.getString(_cursorIndexOfExclude);
            final String _tmpFc_lat;
            _tmpFc_lat = _cursor.getString(_cursorIndexOfFcLat);
            final String _tmpFc_lon;
            _tmpFc_lon = _cursor.getString(_cursorIndexOfFcLon);
            final String _tmpLat;
            _tmpLat = _cursor.getString(_cursorIndexOfLat);
            final String _tmpLon;
            _tmpLon = _cursor.getString(_cursorIndexOfLon);
            final String _tmpOrigin_areacode;
            _tmpOrigin_areacode = _cursor.getString(_cursorIndexOfOriginAreacode);
            final String _tmpProvince;
            _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
            final String _tmpRt_lat;
            _tmpRt_lat = _cursor.getString(_cursorIndexOfRtLat);
            final String _tmpRt_lon;
            _tmpRt_lon = _cursor.getString(_cursorIndexOfRtLon);
            final String _tmpSta_fc;
            _tmpSta_fc = _cursor.getString(_cursorIndexOfStaFc);
            final String _tmpSta_rt;
            _tmpSta_rt = _cursor.getString(_cursorIndexOfStaRt);
            _result = new BaiduAddress(_tmpAreacode,_tmpCity,_tmpCity_geocode,_tmpDistrict,_tmpDistrict_geocode,_tmpDistrictcode,_tmpExclude,_tmpFc_lat,_tmpFc_lon,_tmpLat,_tmpLon,_tmpOrigin_areacode,_tmpProvince,_tmpRt_lat,_tmpRt_lon,_tmpSta_fc,_tmpSta_rt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns every row whose districtcode equals its own city_geocode, in no set order. Example: a
  // row with districtcode "A1" and city_geocode "A1" is returned, while one with "A1" and "A2" is
  // not. A row where either column is NULL never matches, since a comparison with NULL gives NULL.
  @Override
  public Object loadProvince(Continuation<? super List<BaiduAddress>> continuation) {
    final String _sql = "SELECT * FROM baiduaddress WHERE districtcode == city_geocode";
    // The query takes no arguments, so it is acquired with zero bind slots and nothing is bound
    // before execution.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<BaiduAddress>>() {
      @Override
      public List<BaiduAddress> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAreacode = CursorUtil.getColumnIndexOrThrow(_cursor, "areacode");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfCityGeocode = CursorUtil.getColumnIndexOrThrow(_cursor, "city_geocode");
          final int _cursorIndexOfDistrict = CursorUtil.getColumnIndexOrThrow(_cursor, "district");
          final int _cursorIndexOfDistrictGeocode = CursorUtil.getColumnIndexOrThrow(_cursor, "district_geocode");
          final int _cursorIndexOfDistrictcode = CursorUtil.getColumnIndexOrThrow(_cursor, "districtcode");
          final int _cursorIndexOfExclude = CursorUtil.getColumnIndexOrThrow(_cursor, "exclude");
          final int _cursorIndexOfFcLat = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_lat");
          final int _cursorIndexOfFcLon = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_lon");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
          final int _cursorIndexOfOriginAreacode = CursorUtil.getColumnIndexOrThrow(_cursor, "origin_areacode");
          final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
          final int _cursorIndexOfRtLat = CursorUtil.getColumnIndexOrThrow(_cursor, "rt_lat");
          final int _cursorIndexOfRtLon = CursorUtil.getColumnIndexOrThrow(_cursor, "rt_lon");
          final int _cursorIndexOfStaFc = CursorUtil.getColumnIndexOrThrow(_cursor, "sta_fc");
          final int _cursorIndexOfStaRt = CursorUtil.getColumnIndexOrThrow(_cursor, "sta_rt");
          // Sized to the row count; if no row meets the condition, the list stays empty and is
          // returned as is.
          final List<BaiduAddress> _result = new ArrayList<BaiduAddress>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BaiduAddress _item;
            final String _tmpAreacode;
            _tmpAreacode = _cursor.getString(_cursorIndexOfAreacode);
            final String _tmpCity;
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
            final String _tmpCity_geocode;
            _tmpCity_geocode = _cursor.getString(_cursorIndexOfCityGeocode);
            final String _tmpDistrict;
            _tmpDistrict = _cursor.getString(_cursorIndexOfDistrict);
            final String _tmpDistrict_geocode;
            _tmpDistrict_geocode = _cursor.getString(_cursorIndexOfDistrictGeocode);
            final String _tmpDistrictcode;
            _tmpDistrictcode = _cursor.getString(_cursorIndexOfDistrictcode);
            final String _tmpExclude;
            _tmpExclude = _cursor.getString(_cursorIndexOfExclude);
            final String _tmpFc_lat;
            _tmpFc_lat = _cursor.getString(_cursorIndexOfFcLat);
            final String _tmpFc_lon;
            _tmpFc_lon = _cursor.getString(_cursorIndexOfFcLon);
            final String _tmpLat;
            _tmpLat = _cursor.getString(_cursorIndexOfLat);
            final String _tmpLon;
            _tmpLon = _cursor.getString(_cursorIndexOfLon);
            final String _tmpOrigin_areacode;
            _tmpOrigin_areacode = _cursor.getString(_cursorIndexOfOriginAreacode);
            final String _tmpProvince;
            _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
            final String _tmpRt_lat;
            _tmpRt_lat = _cursor.getString(_cursorIndexOfRtLat);
            final String _tmpRt_lon;
            _tmpRt_lon = _cursor.getString(_cursorIndexOfRtLon);
            final String _tmpSta_fc;
            _tmpSta_fc = _cursor.getString(_cursorIndexOfStaFc);
            final String _tmpSta_rt;
            _tmpSta_rt = _cursor.getString(_cursorIndexOfStaRt);
            _item = new BaiduAddress(_tmpAreacode,_tmpCity,_tmpCity_geocode,_tmpDistrict,_tmpDistrict_geocode,_tmpDistrictcode,_tmpExclude,_tmpFc_lat,_tmpFc_lon,_tmpLat,_tmpLon,_tmpOrigin_areacode,_tmpProvince,_tmpRt_lat,_tmpRt_lon,_tmpSta_fc,_tmpSta_rt);
            _result.add(_item);
          }
          // Returns an empty list rather than null when no row matched.
          return _result;
        } finally {
          // Same cleanup order as the other lookups: the cursor is closed first, then the query
          // goes back to the pool, even when mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
