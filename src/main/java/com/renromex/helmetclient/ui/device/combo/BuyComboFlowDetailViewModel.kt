/*
 * Fetches a device's purchase logs through the combo service and publishes them on logList. Both
 * the succeed and failed callbacks post a value, either a list or null, so an observer can leave
 * its loading state either way.
 */
package com.renromex.helmetclient.ui.device.combo

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.data.HttpResult
import com.http.HttpCallback
import com.renromex.helmetclient.database.BuyFlowLog
import com.renromex.helmetclient.http.ComboService
import com.renladex.RetrofitManage
import com.util.toast.ToastUtils
import com.dorreria.BaseViewModel

class BuyComboFlowDetailViewModel(application: Application) : BaseViewModel(application) {
    private val comboApi= RetrofitManage.getService(ComboService::class.java)
    val logList = MutableLiveData<List<BuyFlowLog>>()

    fun getBuyFlowList(deviceNum:String){
        executeLaunch({comboApi.getBuyFlowList(deviceNum)},object : HttpCallback<List<BuyFlowLog>>(){
            override fun succeed(result: HttpResult<List<BuyFlowLog>>) {
                // postValue hands the list to the main thread, where observers receive it after
                // this returns. A result that fails isSucceed posts null and shows the server
                // message as a toast.
                if (isSucceed(result)) logList.postValue(result.body)
                else{
                    logList.postValue(null)
                    ToastUtils.show(result.message)
                }
            }

            override fun failed(code: Int, msg: String?, e: Throwable?) {
                logList.postValue(null)
                msg?.let { ToastUtils.show(it) }
            }

        })
    }

}
