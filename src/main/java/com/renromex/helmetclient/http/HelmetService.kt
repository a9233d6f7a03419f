/*
 * Declares the Retrofit endpoints for helmets a user owns or is authorised on: binding, renaming,
 * deleting and reordering devices, transferring and authorising them, plan and cloud-space
 * queries, region and configuration lookups, cloud recordings, usage durations and the RongCloud
 * token. Each method is a suspend call returning the Retrofit Response around an HttpResult, so
 * callers run it in a coroutine and check the status before using the data. Devices are addressed
 * either by device number (avDeviceNum) or by record id (avDeviceId or id), and the caller must
 * pass whichever one the method names. Recording and duration queries select a year and month
 * pair, while getDeviceVideos pages with pageNo and pageSize.
 */
package com.renromex.helmetclient.http

import com.data.HttpResult
import com.renromex.helmetclient.database.AddressArea
import com.renromex.helmetclient.database.AuthUser
import com.renromex.helmetclient.database.Deploy
import com.renromex.helmetclient.database.Device
import com.renromex.helmetclient.database.DeviceUseDuration
import com.renromex.helmetclient.database.DeviceVideo
import com.renromex.helmetclient.database.model.DeviceComboModel
import com.renromex.helmetclient.database.model.DeviceListModel
import com.renromex.helmetclient.database.model.DeviceVideoModel
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface HelmetService {

    /**
     * Exposes the base URL without needing an instance, which Retrofit only builds at runtime.
     */
    companion object {
        /**
         * When this is passed to Retrofit as the base URL, the trailing slash keeps av-service in
         * the path, so avDevice/getOwnDevice resolves to .../av-service/avDevice/getOwnDevice.
         * Retrofit rejects a base URL without that slash.
         */
        const val BASE_URL = "https://gateway.service.example/av-service/"
    }

    // 切换设备录屏状态
    @POST("avDevice/updateDeviceRecordingState")
    suspend fun updateDeviceRecordingState(
        @Query("avDeviceNum") avDeviceNum: String,
        @Query("turnOnRecording") turnOnRecording: Int
    ): Response<HttpResult<String>>

    // 获取设备套餐列表
    @GET("avDevice/queryOrderPackage")
    suspend fun getDeviceComboList(): Response<HttpResult<DeviceComboModel>>

    // 获取设备云空间
    @GET("avDevice/queryCloudSpace")
    suspend fun getDeviceCloudList(): Response<HttpResult<DeviceComboModel>>

    // 获取地区列表
    @GET("chinaArea/getList")
    suspend fun getAreaList(@Query("parentId") parentId: Int): Response<HttpResult<MutableList<AddressArea>>>

    // 获取配置
    @GET("deploy/getOaDeploy")
    suspend fun getOaDeploy(@Query("deployKey") deployKey: String): Response<HttpResult<MutableList<Deploy>>>

    // 绑定设备
    @GET("avDevice/selectDeviceErCode")
    suspend fun bindDevice(
        @Query("avDeviceNum") avDeviceNum: String,
        @Query("avDeviceNote") avDeviceNote: String
    ): Response<HttpResult<String>>

    // 获取用户头盔
    @GET("avDevice/getOwnDevice")
    suspend fun getDeviceList(): Response<HttpResult<DeviceListModel>>

    // 转让设备
    @POST("avDeviceTransfer/addAvDeviceTransfer")
    @FormUrlEncoded
    suspend fun deviceTransfer(
        @Field("avDeviceId") avDeviceId: String,
        @Field("transferUserId") transferUserId: String
    ): Response<HttpResult<String>>

    // 查询设备详情
    @GET("avDevice/getDetailById")
    suspend fun deviceDetailById(@Query("id") id: Int): Response<HttpResult<String>>

    // 删除拥有设备
    @GET("avDevice/deleteDeviceOwner")
    suspend fun deleteOwnDevice(@Query("avDeviceNum") avDeviceNum: String): Response<HttpResult<String>>

    // 修改设备名称
    @GET("avDevice/updateDeviceErCode")
    suspend fun updateDeviceName(
        @Query("avDeviceNote") avDeviceNote: String,
        @Query("avDeviceNum") avDeviceNum: String
    ): Response<HttpResult<String>>

    // 根据设备编号查询设备
    @GET("avDevice/findAvDevice")
    suspend fun findAvDevice(@Query("id") id: String): Response<HttpResult<Device>>

    // 授权设备
    @POST("avDeviceEmpower/addAvDeviceEmpower")
    suspend fun authDevice(
        @Query("avDeviceId") avDeviceId: String,
        @Query("empowerUserId") empowerUserId: String
    ): Response<HttpResult<String>>

    // 根据设备获取授权用户
    @GET("avDeviceEmpower/getDetailByDeviceId")
    suspend fun getAuthUsers(@Query("avDeviceId") avDeviceId: String): Response<HttpResult<List<AuthUser>>>

    // 获取云录屏列表
    @GET("avDeviceRecord/selectAvDeviceIdAll")
    suspend fun getDeviceVideos(
        @Query("avDeviceId") avDeviceId: String,
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int
    ): Response<HttpResult<DeviceVideoModel>>

    // 获取云录屏列表
    @GET("avDeviceRecord/getFileDirRecord")
    suspend fun getDeviceCloudVideo(
        @Query("avDeviceNum") avDeviceNum: String,
        @Query("yearId") yearId: Int,
        @Query("monthId") monthId: Int
    ): Response<HttpResult<MutableMap<String, MutableList<DeviceVideo>>>>

    // 删除云录屏
    @GET("avDeviceRecord/deleteDeviceRecord")
    suspend fun deleteCloudVideo(@Query("avDeviceRecordId") avDeviceRecordId: Int): Response<HttpResult<String>>

    // 获取设备使用时长
    @GET("duration/getDurationList")
    suspend fun getDurationList(
        @Query("avDeviceNum") avDeviceNum: String,
        @Query("yearId") yearId: Int,
        @Query("monthId") monthId: Int
    ): Response<HttpResult<List<DeviceUseDuration>>>

    // 删除授权用户
    @GET("avDeviceEmpower/deleteDeviceEmpower")
    suspend fun deleteAuthDevice(
        @Query("avDeviceNum") avDeviceNum: String
    ): Response<HttpResult<String>>

    // 更新权限授权信息
    @POST("avDeviceEmpower/updateAvDeviceEmpower")
    suspend fun updateAuth(
        @Query("avDeviceEmpowerId") avDeviceEmpowerId: String,
        @Query("empowerState") empowerState: String,
        @Query("avDeviceId") avDeviceId: String
    ): Response<HttpResult<String>>

    // 修改拥有设备的排序
    @POST("avDevice/editDeviceSort")
    @FormUrlEncoded
    suspend fun editOwnDeviceSort(@Field("avDevice") jsonStr: String): Response<HttpResult<String>>

    // 修改授权设备的排序
    @POST("avDeviceEmpower/editDeviceSort")
    @FormUrlEncoded
    suspend fun editAuthDeviceSort(@Field("avDevice") jsonStr: String): Response<HttpResult<String>>

    // 获取融云token
    @GET("rongCloud/getRongCloudToken")
    suspend fun getRongCloudToken(
        @Query("userId") userId: String
    ): Response<HttpResult<String>>
}
