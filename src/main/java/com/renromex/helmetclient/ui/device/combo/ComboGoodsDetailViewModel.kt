/*
 * Loads the detail of one combo package by id through the combo service and exposes it as
 * LiveData. executeLaunch runs the request. A successful result is posted to comboDetail; a
 * rejected result, or a failure that carries a message, is shown as a toast and leaves comboDetail
 * unchanged.
 */
package com.renromex.helmetclient.ui.device.combo

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.data.HttpResult
import com.http.HttpCallback
import com.renromex.helmetclient.database.model.ComboDetailModel
import com.renromex.helmetclient.http.ComboService
import com.renladex.RetrofitManage
import com.util.toast.ToastUtils
import com.dorreria.BaseViewModel

class ComboGoodsDetailViewModel(application: Application) : BaseViewModel(application) {

  private val comboApi = RetrofitManage.getService(ComboService::class.java)

  val comboDetail = MutableLiveData<ComboDetailModel>()

  fun getComboDetail(id: Long) {
    executeLaunch({ comboApi.getComboDetail(id) }, object : HttpCallback<ComboDetailModel>() {
      override fun succeed(result: HttpResult<ComboDetailModel>) {
        if (isSucceed(result)) {
          // postValue allows delivery from a background thread; observers receive the value on the
          // main thread.
          comboDetail.postValue(result.body)
        } else {
          ToastUtils.show(result.message)
        }
      }

      override fun failed(code: Int, msg: String?, e: Throwable?) {
        msg?.let {
          ToastUtils.show(it)
        }
      }

    })
  }

}
