/*
 * Exposes a device list and the outcome of sort edits as LiveData, with each request sent to
 * HelmetService through the base class's executeAsync or executeLaunch and an HttpCallback.
 * getDeviceList fills deviceListModel. changeOwnSort and changeAuthSort each send a JSON string
 * and report through the shared changed flag, so an observer of changed cannot tell which of the
 * two calls produced a value. The server message is toasted when a response is rejected, and msg
 * is toasted when a call fails and msg is not null.
 */
package com.renromex.helmetclient.ui.device.list

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.data.HttpResult
import com.http.HttpCallback
import com.renromex.helmetclient.database.model.DeviceListModel
import com.renromex.helmetclient.http.HelmetService
import com.renromex.helmetclient.view.LoadingView
import com.renladex.RetrofitManage
import com.util.toast.ToastUtils
import com.dorreria.BaseLoadingViewModel

class MyDeviceViewModel(
    application: Application,
    loadingView: LoadingView
) : BaseLoadingViewModel<LoadingView>(application, loadingView) {

    /**
     * The service proxy is obtained once per view model instance and shared by all three requests.
     */
    private val helmetApi = RetrofitManage.getService(HelmetService::class.java)

    val deviceListModel = MutableLiveData<DeviceListModel>()
    val changed = MutableLiveData<Boolean>()

    fun getDeviceList() {
        executeAsync(
            { helmetApi.getDeviceList() },
            object : HttpCallback<DeviceListModel>() {
                override fun succeed(result: HttpResult<DeviceListModel>) {
                    // A code of 0 counts as success and posts the body. Any other code posts an
                    // empty DeviceListModel, so observers get an empty model rather than nothing,
                    // and the server message is toasted.
                    if (result.code == 0) deviceListModel.postValue(result.body) else {
                        ToastUtils.show(result.message)
                        deviceListModel.postValue(DeviceListModel())
                    }
                }

                // Unlike a rejected response, a failure posts nothing to deviceListModel, so
                // observers keep their last value; a null msg shows no toast.
                override fun failed(code: Int, msg: String?, e: Throwable?) {
                    msg?.let{ ToastUtils.show(it)
                    }
                }
            })
    }

    fun changeOwnSort(jsonStr: String) {
        executeLaunch(
            { helmetApi.editOwnDeviceSort(jsonStr) },
            object : HttpCallback<String>() {
                override fun succeed(result: HttpResult<String>) {
                    // Success here is judged by isSucceed rather than by comparing the code
                    // directly, and both outcomes post a Boolean to changed.
                    if (isSucceed(result)) {
                        changed.postValue(true)
                    } else {
                        changed.postValue(false)
                        ToastUtils.show(result.message)
                    }
                }

                override fun failed(code: Int, msg: String?, e: Throwable?) {
                    // A failed call also posts false, so observers of changed see it the same way
                    // as a rejected one.
                    changed.postValue(false)
                    msg?.let{ ToastUtils.show(msg)
                    }
                }
            })
    }

    /**
     * Same flow as changeOwnSort, but calling editAuthDeviceSort and posting to the same changed
     * LiveData.
     */
    fun changeAuthSort(jsonStr: String) {
        executeLaunch(
            { helmetApi.editAuthDeviceSort(jsonStr) },
            object : HttpCallback<String>() {
                override fun succeed(result: HttpResult<String>) {
                    if (isSucceed(result)) {
                        changed.postValue(true)
                    } else {
                        changed.postValue(false)
                        ToastUtils.show(result.message)
                    }
                }

                override fun failed(code: Int, msg: String?, e: Throwable?) {
                    changed.postValue(false)
                    msg?.let{ ToastUtils.show(msg)
                    }
                }
            })
    }

}
