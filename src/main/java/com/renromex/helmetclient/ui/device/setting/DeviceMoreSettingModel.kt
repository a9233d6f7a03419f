/*
 * Wraps two device-setting requests: reading a device's settings from ComboService and changing
 * its recording state through HelmetService. Each call runs through executeLaunch. An accepted
 * result is posted to its LiveData, while a rejection or failure shows a toast and posts nothing.
 */
package com.renromex.helmetclient.ui.device.setting

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.data.HttpResult
import com.http.HttpCallback
import com.renromex.helmetclient.database.DeviceSetting
import com.renromex.helmetclient.http.ComboService
import com.renromex.helmetclient.http.HelmetService
import com.renladex.RetrofitManage
import com.util.toast.ToastUtils
import com.dorreria.BaseViewModel

class DeviceMoreSettingModel(application: Application) : BaseViewModel(application) {
    private val helmetApi = RetrofitManage.getService(HelmetService::class.java)
    private val comboApi = RetrofitManage.getService(ComboService::class.java)

    /**
     * 设备修改视频录制
     */
    var updateRecordResult = MutableLiveData<Boolean>()

    /**
     * 设备设置
     */
    var deviceSettingData = MutableLiveData<DeviceSetting>()

    /**
     * 设置设备视频录制
     * @param avDeviceNum 设备号
     * @param turnOnRecording 开启关闭 1开启，0关闭
     */
    fun updateDeviceRecordingState(avDeviceNum: String, turnOnRecording: Int) {
        // Only ever posts true, so observers hear only about accepted changes. A rejected or
        // failed update leaves the caller's switch in its toggled state, since nothing here
        // reverts it.
        executeLaunch({ helmetApi.updateDeviceRecordingState(avDeviceNum, turnOnRecording) },
            object : HttpCallback<String>() {
                override fun succeed(result: HttpResult<String>) {
                    if (isSucceed(result)) {
                        updateRecordResult.postValue(true)
                    } else {
                        ToastUtils.show(result.message)
                    }
                }

                // code and e are not used; only a non-null msg is shown.
                override fun failed(code: Int, msg: String?, e: Throwable?) {
                    msg?.let { ToastUtils.show(it) }
                }
            })
    }

    /**
     * 设备设置
     * @param deviceNumber 设备号
     */
    fun deviceSetting(deviceNumber: String) {
        executeLaunch({ comboApi.deviceSetting(deviceNumber) },
            object : HttpCallback<DeviceSetting>() {
                override fun succeed(result: HttpResult<DeviceSetting>) {
                    if (isSucceed(result)) {
                        // The fragment compares this body's turnOnRecording with "1" to set its
                        // switch.
                        deviceSettingData.postValue(result.body)
                    } else {
                        ToastUtils.show(result.message)
                    }
                }

                override fun failed(code: Int, msg: String?, e: Throwable?) {
                    msg?.let { ToastUtils.show(it) }
                }
            })
    }
}
