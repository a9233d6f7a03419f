package com.renromex.helmetclient.database

import com.renromex.helmetclient.database.dao.AppDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The city picker's and the weather lookup's queries, through AppDatabase and the committed BaiduAddressDao_Impl. */
@RunWith(RobolectricTestRunner::class)
class BaiduAddressDaoTest {

    private fun row(province: String, city: String, cityGeocode: String, district: String, code: String, exclude: String) =
        BaiduAddress(province = province, city = city, city_geocode = cityGeocode, district = district, districtcode = code, exclude = exclude)

    @Test
    fun queriesFindTheInsertedRows() = runBlocking {
        val dao = AppDatabase.instance().baiduAddressDao()
        dao.insertAll(listOf(
            row("浙江省", "杭州市", "1001", "西湖区", "330106", "1"),
            row("浙江省", "杭州市", "1001", "滨江区", "330108", "0"),
            row("浙江省", "宁波市", "1002", "鄞州区", "330212", "1"),
            row("北京市", "北京市", "1003", "海淀区", "110108", "1")))

        assertEquals("杭州市", dao.loadCity("杭州").city)
        assertEquals(listOf("杭州市", "宁波市"), dao.loadCityList("浙江").map { it.city })
        assertEquals(listOf("西湖区", "滨江区"), dao.loadDistrictList("浙江省", "杭州市").map { it.district })
        assertEquals("宁波市", dao.loadCityById("1002")?.city)
        assertNull(dao.loadCityById("9999"))
    }
}
