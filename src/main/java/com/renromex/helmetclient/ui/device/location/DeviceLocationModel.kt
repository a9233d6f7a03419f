/*
 * Fetches a device's location trace for a given history time and publishes the returned list of
 * points through deviceLatLngList for observers. Server-side rejections and request failures are
 * reported only as toasts, and in those cases the LiveData keeps its previous value.
 */
package com.renromex.helmetclient.ui.device.location

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.data.HttpResult
import com.http.HttpCallback
import com.renromex.helmetclient.database.DeviceLatLng
import com.renromex.helmetclient.http.ComboService
import com.renladex.RetrofitManage
import com.util.toast.ToastUtils
import com.dorreria.BaseViewModel

class DeviceLocationModel(application: Application) : BaseViewModel(application) {
    private val comboApi = RetrofitManage.getService(ComboService::class.java)

    /**
     * 设备轨迹数据
     */
    var deviceLatLngList = MutableLiveData<List<DeviceLatLng>>()

    /**
     * 设备轨迹
     * @param historyTime 历史时间
     * @param deviceNumber 设备号
     */
    fun deviceTrace(historyTime: String, deviceNumber: String) {
        executeLaunch({ comboApi.deviceTrace(historyTime, deviceNumber) },
            object : HttpCallback<List<DeviceLatLng>>() {
                override fun succeed(result: HttpResult<List<DeviceLatLng>>) {
                    if (isSucceed(result)) {
                        // postValue hands the list to observers on the main thread; the body is
                        // passed on as received, with no filtering or sorting.
                        deviceLatLngList.postValue(result.body)
                    } else {
                        ToastUtils.show(result.message)
                    }
                }

                override fun failed(code: Int, msg: String?, e: Throwable?) {
                    // A null message shows nothing, so a failure without text goes unreported.
                    msg?.let { ToastUtils.show(it) }
                }
            })
    }
}
