/*
 * Fetches the device combo list through the HTTP service and publishes a successful body through
 * LiveData for the fragment to observe, showing errors as toasts instead.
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

class DeviceComboViewModel(application: Application, loadingView: LoadingView?)
  : BaseLoadingViewModel<LoadingView?>(application, loadingView) {

  private val helmetApi = RetrofitManage.getService(HelmetService::class.java)

  /**
   * Filled with postValue, which may be called off the main thread and delivers to observers on
   * the main thread.
   */
  val deviceComboModel = MutableLiveData<DeviceComboModel>()

  fun getDeviceComboList() {
    executeLaunch({ helmetApi.getDeviceComboList() }, object : HttpCallback<DeviceComboModel>() {

      override fun succeed(result: HttpResult<DeviceComboModel>) {
        // A reply can arrive without a transport error yet still fail isSucceed; then its message
        // is shown and the LiveData keeps its previous value.
        if (isSucceed(result)) {
          deviceComboModel.postValue(result.body)
        } else {
          ToastUtils.show(result.message)
        }
      }

      override fun failed(code: Int, msg: String?, e: Throwable?) {
        // A failure with no message shows nothing.
        msg?.apply {
          ToastUtils.show(this)
        }
      }
    })
  }

}
