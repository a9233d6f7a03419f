/*
 * Loads the list of flow packages from the combo service and publishes it on flowList for
 * BuyComboFlowFragment to observe.
 */
package com.renromex.helmetclient.ui.device.combo

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.data.HttpResult
import com.http.HttpCallback
import com.renromex.helmetclient.database.Flow
import com.renromex.helmetclient.http.ComboService
import com.renladex.RetrofitManage
import com.util.toast.ToastUtils
import com.dorreria.BaseViewModel

class BuyComboFlowViewModel(application: Application) : BaseViewModel(application) {
    private val comboApi = RetrofitManage.getService(ComboService::class.java)
    var flowList = MutableLiveData<List<Flow>>()

    fun getFlowList() {
        executeLaunch({ comboApi.getFlowList() }, object : HttpCallback<List<Flow>>() {
            override fun succeed(result: HttpResult<List<Flow>>) {
                // Unlike the detail view model, failures post nothing here and only show a toast.
                // flowList keeps its previous value, or stays unset, and observers are not
                // notified.
                if (isSucceed(result))
                    flowList.postValue(result.body)
                else
                    ToastUtils.show(result.message)
            }

            override fun failed(code: Int, msg: String?, e: Throwable?) {
                msg?.let { ToastUtils.show(it) }
            }
        })
    }
}
