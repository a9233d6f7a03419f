/*
 * Shows the device combos owned by the user in a list and sends the list's button taps to the
 * order or renewal screens. Data comes from the activity-scoped view model's deviceComboModel
 * through the observer in initData into setData. setData fills the adapter and starts an online
 * check for each device. When an order or renewal screen returns a successful result, the list is
 * reloaded through the same view model, and the observer then draws it again.
 */
package com.renromex.helmetclient.ui.device.combo

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseFragment
import com.renromex.helmetclient.common.RecycleViewOnChildClickListener
import com.renromex.helmetclient.constant.BundleConst
import com.renromex.helmetclient.database.DeviceCombo
import com.renromex.helmetclient.rongcloud.CheckOnline
import com.renromex.helmetclient.ui.device.ComboGoodsActivity
import com.renromex.helmetclient.ui.device.ComboGoodsDetailActivity
import com.renromex.helmetclient.view.LoadingView
import com.util.LogUtils
import kotlinx.coroutines.launch

class MyDeviceComboFragment : BaseFragment() {
    private lateinit var viewModel: DeviceComboViewModel
    private lateinit var adapter: DeviceComboAdapter

    companion object {
        fun newInstance() = MyDeviceComboFragment()
    }

    override fun initViewModel() {
        // The view model is scoped to the activity, so sibling fragments share the same
        // deviceComboModel and one refresh updates all of them; it outlives this view, so it is
        // given no loading view of it.
        viewModel = ViewModelProvider(
                requireActivity(),
                DeviceComboViewModelFactory(
                        requireActivity().application,
                        null)).get(DeviceComboViewModel::class.java)
    }

    override fun initView() {
        val itemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        // The !! throws if the divider drawable resource cannot be loaded, so the layout never
        // gets an item decoration without a drawable.
        itemDecoration.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.cdedede_divider_v_1dp)!!)

        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(itemDecoration)
        // The adapter starts with an empty list and gets its rows only from setData, so it must
        // exist before the observer in initData fires.
        adapter = DeviceComboAdapter(requireContext(), arrayListOf())
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        adapter.childClickListener = object : RecycleViewOnChildClickListener<DeviceCombo> {
            override fun onItemClick(view: View?, item: DeviceCombo?, position: Int) {
                // The cast assumes the adapter reports clicks only from TextViews; any other view
                // type would throw a ClassCastException here.
                val text_button = view as TextView
                // The action is chosen by comparing the button's visible label with the string
                // resources. A label that matches neither resource does nothing.
                if (TextUtils.equals(getString(R.string.order_plan), text_button.text)) {
                    // 订购套餐
                    startActivityForResult(Intent(requireContext(), ComboGoodsActivity::class.java)
                            .putExtra(BundleConst.DEVICE_NUM, item!!.deviceNumber), 10013)
                } else if (TextUtils.equals(getString(R.string.renew_combo), text_button.text)) {
                    // 续费套餐
                    startActivityForResult(Intent(requireContext(), ComboGoodsDetailActivity::class.java)
                            .putExtra(BundleConst.DEVICE_NUM, item!!.deviceNumber)
                            .putExtra(BundleConst.COMBO_NAME, item.serviceName)
                            .putExtra(BundleConst.COMBO_ID, item.serviceId), 10016)
                }
            }
        }
    }

    override fun initData() {
        // The observer is tied to viewLifecycleOwner, so it is removed when the view is destroyed
        // even though the activity-scoped view model lives on.
        viewModel.deviceComboModel.observe(viewLifecycleOwner, { model ->
            setData(model.own)
        })
    }

    private fun setData(devices: List<DeviceCombo>) {
        // On an empty list only the empty state is shown; the adapter is not updated in this
        // branch.
        if (devices.isNotEmpty()) {
            requireView().findViewById<LoadingView>(R.id.loading_view).hideView()
            adapter.update(devices)
            devices.forEach { device ->
                if (device.avDeviceState != 1) {
                    checkOnline(adapter, device)
                }
            }
        } else {
            requireView().findViewById<LoadingView>(R.id.loading_view).showEmpty()
        }
    }

    private fun checkOnline(adapter: DeviceComboAdapter, device: DeviceCombo) {
        // Each device gets its own coroutine, so the answers can arrive in any order.
        launch {
            var result = CheckOnline.isOnline(device.deviceNumber)
            var status = result?.body()
            LogUtils.e("${device.avDeviceNote}:${status}")
            // The device is marked only when both the response code is 200 and the status string
            // is "1". A null body or any other answer leaves the row unchanged.
            if (status != null && status.code == 200) {
                if (TextUtils.equals("1", status.status)) {
                    // The adapter's item is changed in place, so a full redraw is enough and no
                    // new list has to be passed in.
                    device.avDeviceState = 1
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.my_device_combo_fragment
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Both request codes start the same reload, and a cancelled screen leaves the list as it
        // is.
        if (resultCode == Activity.RESULT_OK && (requestCode == 10013 || requestCode == 10016)) {
            viewModel.getDeviceComboList()
        }
    }
}
