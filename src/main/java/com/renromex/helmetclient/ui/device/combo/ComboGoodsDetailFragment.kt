/*
 * Shows the detail of one combo package and starts its purchase. The host sets comboId and
 * deviceNum through the chained setters, initViewModel requests the detail, and initData renders
 * it on arrival and stores it in comboDetail. The buy button turns that stored detail into a
 * PayData order and opens PayActivity. A successful payment result finishes the host activity with
 * RESULT_OK.
 */
package com.renromex.helmetclient.ui.device.combo

import android.app.Activity
import android.content.Intent

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.gson.Gson
import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseFragment
import com.renromex.helmetclient.constant.BundleConst
import com.renromex.helmetclient.database.model.ComboDetailModel
import com.renromex.helmetclient.ui.pay.PayActivity
import com.renromex.helmetclient.ui.pay.PayData
import kotlinx.android.synthetic.main.combo_goods_detail_fragment.view.*

class ComboGoodsDetailFragment : BaseFragment() {
  companion object {
    fun newInstance() = ComboGoodsDetailFragment()
  }

  private lateinit var viewModel: ComboGoodsDetailViewModel

  private var comboDetail: ComboDetailModel? = null

  // Set this before initViewModel runs, because that is where it is read; otherwise the request
  // goes out with id 0.
  private var comboId = 0L
  fun setComboId(id: Long): ComboGoodsDetailFragment {
    this.comboId = id
    return this
  }

  // Sent as deviceNumber in the order body; it stays empty if setDeviceNum is never called.
  private var deviceNum = ""
  fun setDeviceNum(deviceNum: String): ComboGoodsDetailFragment {
    this.deviceNum = deviceNum
    return this
  }

  override fun layoutId(): Int {
    return R.layout.combo_goods_detail_fragment
  }

  override fun initViewModel() {
    viewModel = ViewModelProviders.of(this).get(ComboGoodsDetailViewModel::class.java)
    viewModel.getComboDetail(comboId)
  }

  override fun initData() {
    viewModel.comboDetail.observe(viewLifecycleOwner, Observer {
      comboDetail = it

      requireView().price_tv.text = getString(R.string.YUN) + it.totalPrice
      requireView().name_tv.text = it.serviceDescription

      // Items are matched by a substring of itemName. If several items match, the last one wins,
      // and text views with no match keep their layout text.
      for (serverItemModel in it.serversItemVos) {
        if (serverItemModel.itemName.contains("流量")) {
          requireView().flow_tv.text = serverItemModel.notes + ": " + serverItemModel.itemValue + "GB/月"
          requireView().general_flow_tv.text = "${serverItemModel.itemValue}GB/月"
        } else if (serverItemModel.itemName.contains("云空间")) {
          requireView().cloud_tv.text = serverItemModel.notes + ": " + serverItemModel.itemValue + "GB/年"

        }
      }
      requireView().date_tv.text = it.termValidity
    })
  }

  override fun initLis() {
    requireView().cancel_btn.setOnClickListener {
      requireActivity().finish()
    }
    requireView().buy_btn.setOnClickListener {
      // A tap before the detail has loaded does nothing, because comboDetail is still null.
      comboDetail?.let {
        val payData = PayData()
        val map = hashMapOf<String, Any>()
        map["serviceId"] = it.serviceId
        map["deviceNumber"] = deviceNum
        map["totalPrice"] = it.totalPrice
        // The order fields go to PayActivity as a JSON string, together with the total and the
        // order endpoint.
        payData.data = Gson().toJson(map)
        payData.total = it.totalPrice
        payData.url = "https://gateway.helmet-api.example/safetyHelmet-service/servers/servers/create/orderNew"

        // 10011: request code for the payment screen
        startActivityForResult(Intent(requireActivity(), PayActivity::class.java).putExtra(BundleConst.EXTRA_PAY_DATA, payData), 10011)
      }
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (requestCode == 10011 && resultCode == Activity.RESULT_OK) {
      // The result is not passed on if the host activity is already finishing.
      if (!requireActivity().isFinishing) {
        requireActivity().setResult(Activity.RESULT_OK)
        requireActivity().finish()
      }
    }
  }
}
