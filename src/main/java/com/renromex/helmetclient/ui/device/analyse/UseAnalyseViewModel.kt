/*
 * Requests a device's daily use durations for a given year and month through HelmetService and
 * publishes the list in durationList for the fragment to observe. Failures and unsuccessful
 * replies only show a toast and leave the last list in place.
 */
package com.renromex.helmetclient.ui.device.analyse

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.data.HttpResult
import com.http.HttpCallback
import com.renromex.helmetclient.database.DeviceUseDuration
import com.renromex.helmetclient.http.HelmetService
import com.renladex.RetrofitManage
import com.util.toast.ToastUtils
import com.dorreria.BaseViewModel

class UseAnalyseViewModel(application: Application) : BaseViewModel(application) {

    private val helmetApi: HelmetService = RetrofitManage.getService(HelmetService::class.java)

    val durationList = MutableLiveData<List<DeviceUseDuration>>()

    fun getDuration(avDeviceNum: String, yearId: Int, monthId: Int) {
        executeLaunch(
            block = {
                helmetApi.getDurationList(avDeviceNum, yearId, monthId)
            },
            httpCallback = object : HttpCallback<List<DeviceUseDuration>>() {

                override fun succeed(result: HttpResult<List<DeviceUseDuration>>) {
                    if (isSucceed(result)) {
                        // postValue allows delivery off the main thread; a null body reaches the
                        // observer, which treats it like an empty month.
                        durationList.postValue(result.body)
                    } else {
                        ToastUtils.show(result.message)
                    }
                }

                override fun failed(code: Int, msg: String?, e: Throwable?) {
                    // A failure with no message shows nothing.
                    msg?.run { ToastUtils.show(msg) }
                }
            }
        )
    }
}
