/*
 * Fetches the device cloud storage package list from the helmet service and publishes it to
 * observers. getDeviceCloudList hands the request to executeLaunch, and the callback either posts
 * the body into deviceComboModel or shows the server message as a toast.
 */
package com.renromex.helmetclient.ui.device.combo

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.data.HttpResult
import com.http.HttpCallback
import com.renromex.helmetclient.database.model.DeviceComboModel
import com.renromex.helmetclient.http.HelmetService
import com.renromex.helmetclient.view.LoadingView
import com.renladex.RetrofitManage
import com.util.toast.ToastUtils
import com.dorreria.BaseLoadingViewModel

class CloudStorageViewModel(application: Application, loadingView: LoadingView?) : BaseLoadingViewModel<LoadingView?>(application,loadingView) {

  private val helmetApi = RetrofitManage.getService(HelmetService::class.java)
  val deviceComboModel = MutableLiveData<DeviceComboModel>()

  fun getDeviceCloudList(){
    executeLaunch({helmetApi.getDeviceCloudList()},object :HttpCallback<DeviceComboModel>(){
      override fun succeed(result: HttpResult<DeviceComboModel>) {
        if (isSucceed(result)){
          deviceComboModel.postValue(result.body)
        }else{
          ToastUtils.show(result.message)
        }
      }

      override fun failed(code: Int, msg: String?, e: Throwable?) {
        // A transport failure shows a toast only when a message is present, and deviceComboModel
        // keeps its previous value.
        msg?.let { ToastUtils.show(it) }
      }

    })
  }

}
