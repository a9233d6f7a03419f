/*
 * Fetches current weather in two steps. getCityId reverse-geocodes a location into raw JSON, from
 * which the caller extracts the district id for getCityWeather, whose reply is parsed into
 * Weather.
 */
package com.renromex.helmetclient.http

import com.google.gson.JsonObject
import com.renromex.helmetclient.database.Weather
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface WeatherService {

    companion object {
        const val BASE_URL = "http://api.map.baidu.com/"
    }

    // 逆地理编码获取城市id
    @GET("reverse_geocoding/v3/?ak=YOUR_BAIDU_AK&output=json&coordtype=wgs84ll")
    suspend fun getCityId(@Query("location") location: String): Response<JsonObject>

    // 根据cityId获取当前天气信息
    @GET("weather/v1/?data_type=now&ak=YOUR_BAIDU_AK&mcode=YOUR_BAIDU_MCODE")
    suspend fun getCityWeather(@Query("district_id") cityId: String): Response<Weather>
}
