/*
 * Loads the device list through HelmetService and publishes it on deviceListModel. Every outcome
 * posts a value, the body on code 0 and an empty DeviceListModel on any other code or on failure,
 * so an observer always gets an answer. postValue is used because the callback may run off the
 * main thread.
 */
package com.renromex.helmetclient.ui.device.teleconference

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.data.HttpResult
import com.http.HttpCallback
import com.renromex.helmetclient.database.model.DeviceListModel
import com.renromex.helmetclient.http.HelmetService
import com.renladex.RetrofitManage
import com.util.toast.ToastUtils
import com.dorreria.BaseViewModel

class TeleconferenceViewModel(application: Application) : BaseViewModel(application) {
    /**
     * The service is created on the first call to getDeviceList.
     */
    private val helmetApi: HelmetService by lazy {
        RetrofitManage.getService(HelmetService::class.java)
    }

    val deviceListModel = MutableLiveData<DeviceListModel>()

    fun getDeviceList() {
        executeAsync({
            helmetApi.getDeviceList()
        }, object : HttpCallback<DeviceListModel>() {
            override fun succeed(result: HttpResult<DeviceListModel>) {
                if (result.code == 0) {
                    // Code 0 is success, and the body is posted unchanged.
                    deviceListModel.postValue(result.body)
                } else {
                    // Other codes show the server's message and post an empty model.
                    ToastUtils.show(result.message)
                    deviceListModel.postValue(DeviceListModel())
                }
            }

            // On transport failure an empty model is posted too, so the loading view ends.
            override fun failed(code: Int, msg: String?, e: Throwable?) {
                msg?.let {
                    ToastUtils.show(msg)
                }
                deviceListModel.postValue(DeviceListModel())
            }
        })
    }
}
