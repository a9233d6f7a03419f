/*
 * Loads the fixed device package list through ComboService and publishes it in comboDatas for the
 * fragment to observe. fixedList runs the call through executeLaunch. An accepted result posts its
 * body, while a rejected result or a failure shows a toast and leaves comboDatas unchanged.
 */
package com.renromex.helmetclient.ui.device.combo

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.data.HttpResult
import com.http.HttpCallback
import com.renromex.helmetclient.database.DevicePackageFixed
import com.renromex.helmetclient.http.ComboService
import com.renladex.RetrofitManage
import com.util.toast.ToastUtils
import com.dorreria.BaseViewModel

class ComboGoodsViewModel(application: Application) : BaseViewModel(application) {

    private val comboApi = RetrofitManage.getService(ComboService::class.java)

    var comboDatas = MutableLiveData<List<DevicePackageFixed>>()

    fun fixedList() {
        executeLaunch({ comboApi.fixedList() }, object : HttpCallback<List<DevicePackageFixed>>() {
            override fun succeed(result: HttpResult<List<DevicePackageFixed>>) {
                if (isSucceed(result)) {
                    // postValue can be called from any thread; observers get the value on the main
                    // thread.
                    comboDatas.postValue(result.body)
                } else {
                    ToastUtils.show(result.message)
                }

            }

            override fun failed(code: Int, msg: String?, e: Throwable?) {
                // A failure with a null message shows nothing.
                msg?.let { ToastUtils.show(it) }
            }

        })
    }

}
