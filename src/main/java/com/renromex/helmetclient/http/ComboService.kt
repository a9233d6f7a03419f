/*
 * Declares the Retrofit endpoints for helmet service plans: flow and plan catalogues, plan orders,
 * per-device usage, feature switches, cloud recordings, greetings and location traces. Each method
 * is a suspend call that returns the raw Retrofit Response wrapping an HttpResult body. A caller
 * therefore runs it inside a coroutine and checks the HTTP status before reading the wrapped data.
 * Device-scoped calls identify the helmet only by the deviceNumber query parameter. fixedPay takes
 * a prebuilt RequestBody, so the caller chooses its content and content type.
 */
package com.renromex.helmetclient.http

import com.data.HttpResult
import com.renromex.helmetclient.database.BuyFlowLog
import com.renromex.helmetclient.database.DeviceComboDetail
import com.renromex.helmetclient.database.DeviceDuration
import com.renromex.helmetclient.database.DeviceLatLng
import com.renromex.helmetclient.database.DeviceLocation
import com.renromex.helmetclient.database.DevicePackage
import com.renromex.helmetclient.database.DevicePackageCustomize
import com.renromex.helmetclient.database.DevicePackageFixed
import com.renromex.helmetclient.database.DeviceSetting
import com.renromex.helmetclient.database.Flow
import com.renromex.helmetclient.database.PackageEnable
import com.renromex.helmetclient.database.WxPay
import com.renromex.helmetclient.database.model.AnnualModel
import com.renromex.helmetclient.database.model.ComboDetailModel
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Each method returns Response rather than the bare body, so Retrofit hands back non-2xx replies
 * instead of throwing, and only transport or conversion failures surface as exceptions. greetings
 * is the only method that sends form fields, and fixedPay is the only one with a raw body. Every
 * other argument is appended to the URL as a query parameter, with numbers such as fileSize sent
 * as their decimal text.
 */
interface ComboService {

    /**
     * Keeps the base URL as a compile-time constant, so it can be read without an instance of the
     * interface, which Retrofit only creates at runtime.
     */
    companion object {
        /**
         * When this is passed to Retrofit as the base URL, the trailing slash is required, and the
         * relative paths here, lacking a leading slash, are appended after it. For example,
         * servers/getFlowList resolves to .../safetyHelmet-service/servers/getFlowList, and
         * fixedPay reaches the same address as RequestUrl.COMBO_PAY.
         */
        const val BASE_URL = "https://gateway.service.example/safetyHelmet-service/"
    }

    // 获取流量列表
    @GET("servers/getFlowList")
    suspend fun getFlowList(): Response<HttpResult<List<Flow>>>

    // 新版获取服务列表
    @GET("servers/getServiceListNew")
    suspend fun fixedList(): Response<HttpResult<List<DevicePackageFixed>>>

    // 获取单个服务列表
    @GET("servers/selectDetailById")
    suspend fun fixedListWithId(@Query("serviceId") serviceId: String): Response<HttpResult<List<DevicePackageCustomize>>>

    // 获取基础套餐包
    @GET("servers/getBasicsSystemNew")
    suspend fun getComboDetail(@Query("serviceId") serviceId: Long): Response<HttpResult<ComboDetailModel>>

    // 获取套餐列表中的年费
    @GET("servers/getAnnualList")
    suspend fun annualList(): Response<HttpResult<AnnualModel>>

    // 套餐下单支付
    @POST("servers/servers/create/orderNew")
    suspend fun fixedPay(@Body requestBody: RequestBody): Response<HttpResult<WxPay>>

    // 获取设备使用时长
    @GET("servicesUse/getCurrentDate")
    suspend fun deviceDuration(@Query("deviceNumber") deviceNumber: String): Response<HttpResult<DeviceDuration>>

    // 获取设备定位
    @GET("equipmentTrajectory/getAllOnLineDevice")
    suspend fun deviceLocation(): Response<HttpResult<List<DeviceLocation>>>

    // 获取套餐使用情况
    @GET("ServicesUseSummary/selectServicesUseSummaryList")
    suspend fun packageUsed(@Query("deviceNumber") deviceNumber: String): Response<HttpResult<List<DevicePackage>>>

    // 获取套餐包使用情况
    @GET("ServicesUseSummary/getDeviceServiceDetails")
    suspend fun getDeviceServiceDetails(@Query("deviceNumber") deviceNumber: String): Response<HttpResult<DeviceComboDetail>>

    // 获取头盔功能开启情况
    @GET("ServicesUseSummary/getDetails")
    suspend fun packageEnable(@Query("deviceNumber") deviceNumber: String): Response<HttpResult<PackageEnable>>

    // 获取头盔功能开启情况 优化
    @GET("ServicesUseSummary/getHatDetails")
    suspend fun packageEnableNew(@Query("deviceNumber") deviceNumber: String): Response<HttpResult<PackageEnable>>

    // 获取用户流量购买记录列表
    @GET("ServicesUseSummary/getFlowList")
    suspend fun getBuyFlowList(@Query("deviceNumber") deviceNumber: String): Response<HttpResult<List<BuyFlowLog>>>

    // 删除云录屏记录
    @GET("servicesUse/deleteCloudSpace")
    suspend fun deleteCloudSpace(
        @Query("avDeviceRecordId") avDeviceRecordId: String,
        @Query("deviceNumber") deviceNumber: String,
        @Query("fileSize") fileSize: Long
    ): Response<HttpResult<String>>

    // 获取问候语
    @GET("bootLanguage/queryBootLanguage")
    suspend fun deviceSetting(@Query("deviceNumber") deviceNumber: String): Response<HttpResult<DeviceSetting>>

    // 设置问候语
    @POST("bootLanguage/addBootLanguage")
    @FormUrlEncoded
    suspend fun greetings(
        @Field("deviceNumber") deviceNumber: String,
        @Field("languageFileName") languageFileName: String,
        @Field("languageFileUrl") languageFileUrl: String
    ): Response<HttpResult<String>>

    // 获取设备轨迹
    @GET("equipmentTrajectory/findDetailById")
    suspend fun deviceTrace(
        @Query("historyTime") historyTime: String,
        @Query("deviceNumber") deviceNumber: String
    ): Response<HttpResult<List<DeviceLatLng>>>
}
