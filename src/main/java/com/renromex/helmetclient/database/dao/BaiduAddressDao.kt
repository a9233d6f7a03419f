/*
 * Room access to BaiduAddress rows arranged by the type column: type 0 rows are the top level,
 * type 1 rows point to a type 0 name through parentName, and type 2 rows point to both levels
 * above. Every insert uses REPLACE, so writing a row with an existing key overwrites it instead of
 * failing.
 */
package com.renromex.helmetclient.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.renromex.helmetclient.database.BaiduAddress

@Dao
interface BaiduAddressDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(address: Array<BaiduAddress>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(address: BaiduAddress)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(list: List<BaiduAddress>)


    @Query("SELECT * FROM BaiduAddress where type = 0")
    suspend fun loadProvince() : List<BaiduAddress>

    @Query("SELECT * FROM BaiduAddress where type = 1 and parentName = :province")
    suspend fun loadCityList(province: String) : List<BaiduAddress>


    /**
     * A district's parentName is its city and its grandParentName its province.
     */
    @Query("SELECT * FROM BaiduAddress where type = 2 and parentName = :city and grandParentName = :province")
    suspend fun loadDistrictList(province: String, city: String) : List<BaiduAddress>


    /**
     * Matches on name alone, so when several type 1 rows share that name Room returns only the
     * first one, and it returns null when none match.
     */
    @Query("SELECT * FROM BaiduAddress where type = 1 and name = :city")
    suspend fun loadCity(city: String): BaiduAddress?


    @Query("SELECT * FROM BaiduAddress where type = 2 and parentName = :city and name = :district")
    suspend fun loadDistrict(city: String, district: String): BaiduAddress?


    @Query("SELECT * FROM BaiduAddress where cityId = :cityId")
    suspend fun loadCityById(cityId: String): BaiduAddress?
}
