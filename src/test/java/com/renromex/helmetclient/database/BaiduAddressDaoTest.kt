/*
 * Tests the address DAO through the AppDatabase singleton on a Robolectric database. One test
 * inserts four rows and checks each query: partial-name city lookup, a list with one entry per
 * city, districts by province and city, and lookup by city code, which gives null when no row
 * matches. The other resets the private INSTANCE field to simulate app starts, stores a row, and
 * marks the file as version 1. The next instance() then opens and upgrades that file, and the row
 * must survive.
 */
package com.renromex.helmetclient.database

import android.database.sqlite.SQLiteDatabase
import com.renromex.helmetclient.database.dao.AppDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The city picker's and the weather lookup's queries, through AppDatabase and the committed BaiduAddressDao_Impl. */
@RunWith(RobolectricTestRunner::class)
class BaiduAddressDaoTest {

    private fun row(province: String, city: String, cityGeocode: String, district: String, code: String, exclude: String) =
        BaiduAddress(province = province, city = city, city_geocode = cityGeocode, district = district, districtcode = code, exclude = exclude)

    @Test
    fun queriesFindTheInsertedRows() = runBlocking {
        val dao = AppDatabase.instance().baiduAddressDao()
        dao.insertAll(listOf(
            row("甲省", "甲一市", "9001", "东区", "900101", "1"),
            row("甲省", "甲一市", "9001", "西区", "900102", "0"),
            row("甲省", "甲二市", "9002", "南区", "900201", "1"),
            row("乙省", "乙一市", "9003", "北区", "900301", "1")))

        assertEquals("甲一市", dao.loadCity("甲一")?.city)
        // The two district rows of the first city give a single entry.
        assertEquals(listOf("甲一市", "甲二市"), dao.loadCityList("甲").map { it.city })
        assertEquals(listOf("东区", "西区"), dao.loadDistrictList("甲省", "甲一市").map { it.district })
        assertEquals("甲二市", dao.loadCityById("9002")?.city)
        assertNull(dao.loadCityById("9999"))
    }

    @Test
    fun upgradeFromVersion1KeepsTheStoredRows() = runBlocking {
        val instance = AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        instance.set(null, null) // an app start: the database of this test's app
        AppDatabase.instance().baiduAddressDao().insert(row("丙省", "丙一市", "9009", "中区", "900901", "1"))
        AppDatabase.instance().close()
        // Only the file's stored version is set to 1; the rows stay as written.
        SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("helmet_client_db").path, null,
            SQLiteDatabase.OPEN_READWRITE).use { it.version = 1 } // as the earlier app version left it
        instance.set(null, null) // the start after the update
        assertEquals("丙一市", AppDatabase.instance().baiduAddressDao().loadCityById("9009")?.city)
    }
}
