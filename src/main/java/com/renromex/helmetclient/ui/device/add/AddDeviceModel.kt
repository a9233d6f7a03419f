/*
 * Sends the device bind request through HelmetService, using executeAsync from BaseViewModel. A
 * response code of 0 counts as success and posts true to bindResult, which AddDeviceFragment
 * observes in order to close. Any other code, or a failed call, only shows a toast, so bindResult
 * never receives false here.
 */
package com.renromex.helmetclient.ui.device.add

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.data.HttpResult
import com.http.HttpCallback
import com.renromex.helmetclient.http.HelmetService
import com.renladex.RetrofitManage
import com.util.toast.ToastUtils
import com.dorreria.BaseViewModel

class AddDeviceModel(application: Application) : BaseViewModel(application) {

    private val helmetApi = RetrofitManage.getService(HelmetService::class.java)

    val bindResult = MutableLiveData<Boolean>()

    fun bind(avDeviceNum: String, avDeviceNote: String) {
        executeAsync(
            { helmetApi.bindDevice(avDeviceNum, avDeviceNote) },
            object : HttpCallback<String>() {
                override fun succeed(result: HttpResult<String>) {
                    if (result.code == 0) {
                        bindResult.postValue(true)
                    } else {
                        ToastUtils.show(result.message)
                    }
                }

                override fun failed(code: Int, msg: String?, e: Throwable?) {
                    // A failure without a message shows nothing.
                    msg?.let { ToastUtils.show(it) }
                }
            }
        )
    }

}
