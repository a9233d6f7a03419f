/*
 * Sends one request that authorizes a user on a device and reports success through authResult,
 * which is only ever posted with true.
 */
package com.renromex.helmetclient.ui.device.auth

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.data.HttpResult
import com.http.HttpCallback
import com.renromex.helmetclient.http.HelmetService
import com.renladex.RetrofitManage
import com.util.toast.ToastUtils
import com.dorreria.BaseViewModel

class AuthUserModel(application: Application) : BaseViewModel(application) {

    private val helmetApi = RetrofitManage.getService(HelmetService::class.java)

    var authResult = MutableLiveData<Boolean>()

    fun auth(avDeviceId : String, empowerUserId : String) {
        executeLaunch({ helmetApi.authDevice(avDeviceId, empowerUserId) },
                object : HttpCallback<String>() {
                    override fun succeed(result: HttpResult<String>) {
                        // Success here means a result code of 0, tested directly; any other code
                        // shows the server's message and posts nothing.
                        if (result.code == 0) {
                            authResult.postValue(true)
                        } else {
                            ToastUtils.show(result.message)
                        }
                    }

                    override fun failed(code: Int, msg: String?, e: Throwable?) {
                        // A failure without a message shows nothing and leaves authResult unset.
                        msg?.let { ToastUtils.show(msg) }
                    }
                })
    }
}
