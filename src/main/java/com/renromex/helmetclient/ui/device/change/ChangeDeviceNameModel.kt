/*
 * Sends a device name change to the helmet service and reports success to the fragment through
 * changeResult. Any server or transport error is shown as a toast.
 */
package com.renromex.helmetclient.ui.device.change

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.data.HttpResult
import com.http.HttpCallback
import com.renromex.helmetclient.http.HelmetService
import com.renladex.RetrofitManage
import com.util.toast.ToastUtils
import com.dorreria.BaseViewModel

class ChangeDeviceNameModel(application: Application) : BaseViewModel(application) {

    private val helmetApi = RetrofitManage.getService(HelmetService::class.java)

    val changeResult=MutableLiveData<Boolean>()

    /**
     * avDeviceNote is the new name and avDeviceNum the device number, the order the fragment
     * passes them in.
     */
    fun updateDeviceName(avDeviceNote: String,avDeviceNum:String){
        executeAsync({ helmetApi.updateDeviceName(avDeviceNote,avDeviceNum) },object : HttpCallback<String>() {
            override fun succeed(result: HttpResult<String>) {
                // A result code of 0 is the only success; any other code shows the server's
                // message.
                if (result.code==0){
                    changeResult.postValue(true)
                }else{
                    ToastUtils.show(result.message)
                }
            }

            override fun failed(code: Int, msg: String?, e: Throwable?) {
                msg?.let { ToastUtils.show(it) }
            }
        })
    }

}
