/*
 * Backs the main screen by loading the location, weather, device list, device duration, the user
 * and the Rong Cloud connection, and publishing each result through its own LiveData field for the
 * UI to observe. Location is one-shot: startLocation registers the listener and starts the server,
 * and the first fix is posted and then stops it. saveBaiduAddressToDB seeds the address table from
 * a bundled JSON asset when a known city record is missing, then signals through saved.
 * connectRongYunToken takes a User, such as the one loadUser posts, and connects the IM client
 * with a token fetched for that user.
 */
package com.renromex.helmetclient.ui.main

import android.app.Application
import android.content.res.AssetManager
import android.net.Uri
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.data.HttpResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.http.HttpCallback
import com.renromex.helmetclient.HelmetApplication
import com.renromex.helmetclient.database.BaiduAddress
import com.renromex.helmetclient.database.DeviceDuration
import com.renromex.helmetclient.database.User
import com.renromex.helmetclient.database.Weather
import com.renromex.helmetclient.database.dao.AppDatabase
import com.renromex.helmetclient.database.model.DeviceListModel
import com.renromex.helmetclient.http.ComboService
import com.renromex.helmetclient.http.HelmetService
import com.renromex.helmetclient.http.UserService
import com.renromex.helmetclient.http.WeatherService
import com.renromex.helmetclient.rongcloud.IMUtils
import com.renromex.helmetclient.ui.baidumap.BaiduMapLocationServer
import com.renromex.helmetclient.ui.baidumap.BaiduMapUtils
import com.renladex.RetrofitManage
import com.util.LogUtils
import com.util.SPUtils
import com.util.toast.ToastUtils
import com.dorreria.BaseViewModel

import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.UserInfo

import java.io.BufferedReader
import java.io.InputStreamReader

class MainViewModel(application: Application) : BaseViewModel(application) {
    private val comboApi = RetrofitManage.getService(ComboService::class.java)
    private val helmetApi = RetrofitManage.getService(HelmetService::class.java)
    private val weatherApi = RetrofitManage.getService(WeatherService::class.java)
    private val userApi = RetrofitManage.getService(UserService::class.java)
    /**
     * Built once per ViewModel; startLocation starts it and the location listener stops it after a
     * fix arrives.
     */
    private val locationServer = BaiduMapLocationServer(getApplication());

    /**
     * Every field below is written only with postValue, so any thread may set it; if several posts
     * land before the main thread runs, observers see only the last value.
     */
    val bdLocation: MutableLiveData<BDLocation> = MutableLiveData()
    val deviceDuration: MutableLiveData<DeviceDuration> = MutableLiveData()
    val weather: MutableLiveData<Weather> = MutableLiveData()
    val saved: MutableLiveData<Boolean> = MutableLiveData()
    val deviceListModel: MutableLiveData<DeviceListModel> = MutableLiveData()
    val user: MutableLiveData<User> = MutableLiveData()
    /**
     * Overwritten by each startLocation call and read only when a fix arrives, so the latest call
     * decides whether that fix is reverse-geocoded.
     */
    var hasReverseGeoCode = false

    private val mLocationListener = object : BDLocationListener {
        // Posts the fix before stopping the server, so observers get the position even when no
        // reverse geocode is asked for.
        override fun onReceiveLocation(bdLocation: BDLocation) {
            this@MainViewModel.bdLocation.postValue(bdLocation)
            //停止定位
            locationServer.stop();
            if (hasReverseGeoCode) {
                BaiduMapUtils.searchPosition(
                    LatLng(bdLocation.latitude, bdLocation.longitude),
                    object : OnGetGeoCoderResultListener {
                        override fun onGetReverseGeoCodeResult(reverseGeoCodeResult: ReverseGeoCodeResult) {
                            // Only a search with no error and a non-null POI list is considered.
                            if (reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR && reverseGeoCodeResult.poiList != null) {
                                val poiList = reverseGeoCodeResult.poiList
                                if (!poiList.isEmpty()) {
                                }
                            }
                        }

                        // Forward geocoding is never requested here, so this callback has nothing
                        // to do.
                        override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult) {
                        }
                    }
                )
            }
        }
    }

    /**
     * Only an HTTP 200 reply posts the body; other status codes and any exception leave weather
     * unchanged.
     */
    fun getWeather(cityId: String) {

        launchMain {
            try {
                val weatherResponse = weatherApi.getCityWeather(cityId)
                if (weatherResponse.code() == 200) {
                    //成功获取自带信息
                    weather.postValue(weatherResponse.body())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

    }

    /**
     * The default false means a plain fix with no reverse geocode.
     */
    fun startLocation(hasReverseGeoCode: Boolean = false) {
        this.hasReverseGeoCode = hasReverseGeoCode
        locationServer.registerListener(mLocationListener);
        locationServer.start();
    }

    /**
     * On any exception the stack trace is printed and saved is never posted, so observers must not
     * wait on it as a guaranteed signal.
     */
    fun saveBaiduAddressToDB() {
        launchMain {
            withIO {
                try {
                    val baiduAddressDao = AppDatabase.instance().baiduAddressDao()
                    // A missing record is taken to mean the table was never seeded; when it exists
                    // the asset is not read again.
                    val cityById = baiduAddressDao.loadCityById("719014")
                    if (cityById == null) {
                        //插入百度地址数据
                        val strBuilder = StringBuilder();
                        val assetManager: AssetManager =
                            getApplication<HelmetApplication>().assets;
                        val inputStream = assetManager.open("baidu_address.json");
                        val bufferedReader = BufferedReader(InputStreamReader(inputStream));
                        bufferedReader.use {
                            // Lines are joined without their line breaks, which leaves JSON valid
                            // because JSON allows raw line breaks only as whitespace between
                            // tokens.
                            var line = bufferedReader.readLine();
                            while (line != null) {
                                strBuilder.append(line)
                                line = bufferedReader.readLine();
                            }
                        }
                        // The TypeToken carries the element type, so Gson builds BaiduAddress
                        // objects instead of generic maps.
                        val baiduAddressList = Gson().fromJson<List<BaiduAddress>>(
                            strBuilder.toString(),
                            object : TypeToken<ArrayList<BaiduAddress>>() {}.type
                        )
                        AppDatabase.instance().baiduAddressDao().insertAll(baiduAddressList)
                    }
                    // Reached both after a fresh insert and when the data was already present, so
                    // saved true means the table is seeded either way.
                    withMain {
                        saved.postValue(true)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * A result code of 0 counts as success; any other code shows the server message and posts an
     * empty DeviceListModel, so observers still get a value to render.
     */
    fun getDeviceList() {
        executeAsync({
            helmetApi.getDeviceList()
        }, object : HttpCallback<DeviceListModel>() {
            override fun succeed(result: HttpResult<DeviceListModel>) {
                if (result.code == 0) {
                    deviceListModel.postValue(result.body)
                } else {
                    ToastUtils.show(result.message)
                    deviceListModel.postValue(DeviceListModel())
                }
            }

            // Transport failures post nothing and show a toast only when a message is present.
            override fun failed(code: Int, msg: String?, e: Throwable?) {
                msg?.let {
                    ToastUtils.show(msg)
                }
            }
        })
    }

    /** The device whose duration was asked for last; a late reply for another one is not shown. */
    private var durationDevice = ""

    fun getDeviceDuration(deviceNumber: String) {
        // Set before the request starts, so each reply can be checked against the newest request.
        durationDevice = deviceNumber
        asyncMain {
            val deviceDurationResp = comboApi.deviceDuration(deviceNumber)
            // Non-200 HTTP replies and a null body are ignored without any message.
            if (deviceDurationResp.code() == 200) {
                deviceDurationResp.body()?.let {
                    if (it.code == 0) {
                        // Example: asking for A and then B sets durationDevice to B, so a late
                        // reply for A fails this check and is dropped, while B's reply is posted.
                        if (deviceNumber == durationDevice) deviceDuration.postValue(it.body)
                    } else {
                        // Error messages are shown even for a stale request, since only the
                        // success branch checks the device.
                        ToastUtils.show(it.message)
                    }
                }
            }
        }
    }

    fun loadUser() {
        executeLaunch({ userApi.getUser() }, object : HttpCallback<User>() {
            override fun succeed(result: HttpResult<User>) {
                // isSucceed decides success; on failure, and in failed below, user is left
                // unchanged.
                if (isSucceed(result)) {
                    user.postValue(result.body)
                }
            }

            override fun failed(code: Int, msg: String?, e: Throwable?) {

            }
        })
    }

    fun connectRongYunToken(user: User) {
        executeLaunch({
            helmetApi.getRongCloudToken(user.userId)
        }, object : HttpCallback<String>() {
            override fun succeed(result: HttpResult<String>) {
                // Skips connecting when IMUtils already reports a live connection, so repeated
                // calls do not reconnect.
                if (isSucceed(result) && !IMUtils.isConnected()) {
                    RongIM.connect(result.body, object : RongIMClient.ConnectCallback() {
                        override fun onTokenIncorrect() {
                            LogUtils.d("连接失败：token incorrect")
                        }

                        override fun onSuccess(userid: String) {
                            LogUtils.d("连接成功-->${user}")
                            // Stores the id under "userId" only after the connection succeeds.
                            SPUtils.getInstance().put("userId", user.userId)
                            val userInfo =
                                UserInfo(user.userId, user.nickName, Uri.parse(user.avatarUrl));
                            // Refreshing the cache lets the IM screens show this user's nickname
                            // and avatar.
                            RongIM.getInstance().refreshUserInfoCache(userInfo);
                        }

                        override fun onError(errorCode: RongIMClient.ErrorCode?) {
                            Log.e("cdq", "连接出错:${errorCode}")
                        }
                    })
                }
            }

            // Token request failures are ignored, so the IM client simply stays disconnected.
            override fun failed(code: Int, msg: String?, e: Throwable?) {
            }
        })
    }
}
