/*
 * Sends a comma-joined list of device numbers to one of two delete requests, one for owned devices
 * and one for authorised devices, and reports the outcome. Both paths handle the outcome the same
 * way. A successful result posts true to deleteResult. A rejected result or a failed call shows a
 * toast and posts nothing.
 */
package com.renromex.helmetclient.ui.device.list

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.data.HttpResult
import com.http.HttpCallback
import com.renromex.helmetclient.http.HelmetService
import com.renladex.RetrofitManage
import com.util.toast.ToastUtils
import com.dorreria.BaseViewModel

class DeleteDeviceViewModel(application: Application) : BaseViewModel(application) {

    private val helmetApi = RetrofitManage.getService(HelmetService::class.java)

    /**
     * Only ever receives true, so observers can treat any update as a finished deletion; postValue
     * lets the callbacks update it from any thread.
     */
    val deleteResult = MutableLiveData<Boolean>()

    fun deleteOwnDevice(deviceNums: String) {

        executeLaunch({ helmetApi.deleteOwnDevice(deviceNums) }, object :
            HttpCallback<String>() {
            override fun succeed(result: HttpResult<String>) {
                // isSucceed decides from the result's contents; a reply that arrives but is
                // rejected shows the server's message instead.
                if (isSucceed(result)) {
                    deleteResult.postValue(true)
                } else {
                    ToastUtils.show(result.message)
                }
            }

            override fun failed(code: Int, msg: String?, e: Throwable?) {
                // A failure without a message shows nothing.
                msg?.let { ToastUtils.show(it) }
            }

        })

    }

    fun deleteAuthDevice(deviceNums: String) {

        executeLaunch({ helmetApi.deleteAuthDevice(deviceNums) }, object :
            HttpCallback<String>() {
            override fun succeed(result: HttpResult<String>) {
                if (isSucceed(result)) {
                    deleteResult.postValue(true)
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
