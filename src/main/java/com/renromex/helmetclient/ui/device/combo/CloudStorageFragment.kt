/*
 * Shows one cloud-storage list: either the user's own devices or the authorized ones, chosen by
 * isMy. An activity-scoped CloudStorageViewModel loads both lists, and the observer copies the
 * chosen one into devices, which backs the adapter. It then asks an online-check service about
 * each offline device and marks the device online when the service confirms it. Tapping a row's
 * action opens the order or renewal screen, and a successful return reloads the list.
 */
package com.renromex.helmetclient.ui.device.combo

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseFragment
import com.renromex.helmetclient.common.RecycleViewOnChildClickListener
import com.renromex.helmetclient.constant.BundleConst
import com.renromex.helmetclient.database.DeviceCombo
import com.renromex.helmetclient.database.model.DeviceComboModel
import com.renromex.helmetclient.rongcloud.CheckOnline
import com.renromex.helmetclient.ui.device.ComboGoodsActivity
import com.renromex.helmetclient.ui.device.ComboGoodsDetailActivity
import com.renromex.helmetclient.view.LoadingView
import com.util.LogUtils

import kotlinx.coroutines.launch

class CloudStorageFragment : BaseFragment() {

    private lateinit var adapter: CloudStorageAdapter
    private lateinit var viewModel: CloudStorageViewModel

    private val devices = mutableListOf<DeviceCombo>()

    /**
     * Defaults to true, so newInstance gives the own-device list unless setIsMy(false) is chained
     * on it.
     */
    private var isMy = true

    fun setIsMy(value: Boolean): CloudStorageFragment {
        this.isMy = value
        return this
    }

    override fun layoutId(): Int = R.layout.cloud_storage_fragment


    override fun initViewModel() {
        val factory = CloudStorageViewModelFactory(
            requireActivity().application,
            requireView().findViewById(R.id.loading_view)
        )
        // The view model is taken from the activity's store, so fragments of this activity share
        // one instance; its loading view comes from requireView, so this must run after the view
        // exists.
        viewModel = ViewModelProvider(requireActivity(), factory).get(CloudStorageViewModel::class.java)
        viewModel.getDeviceCloudList()
    }

    override fun initView() {
        val itemDecoration = DividerItemDecoration(requireContext(), RecyclerView.VERTICAL)
        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.cdedede_divider_v_1dp)
        itemDecoration.setDrawable(drawable!!)
        requireView().findViewById<RecyclerView>(R.id.recycler_view)
            .setLayoutManager(LinearLayoutManager(requireContext()))
        requireView().findViewById<RecyclerView>(R.id.recycler_view)
            .addItemDecoration(itemDecoration)

        // The adapter is built on the same devices list that the observer later clears and
        // refills.
        adapter = CloudStorageAdapter(requireContext(), devices)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        adapter.childClickListener = childClickListener
    }

    override fun initData() {
        // Requires viewModel to have been set by initViewModel; each new model replaces the whole
        // list instead of merging into it.
        viewModel.deviceComboModel.observe(viewLifecycleOwner, Observer<DeviceComboModel> { model ->
            devices.clear()
            devices.addAll(if (isMy) model.own else model.authorized)
            setData()
        })
    }

    private fun setData() {
        if (devices.isNotEmpty()) {
            requireView().findViewById<LoadingView>(R.id.loading_view).hideView()
            adapter.update(devices)

            devices.forEach {
                // Devices already in state 1 are not probed; every other device gets its own
                // request.
                if (it.avDeviceState != 1) checkOnline(adapter, it)
            }

        } else {
            requireView().findViewById<LoadingView>(R.id.loading_view).showEmpty()
        }
    }

    private fun checkOnline(adapter: CloudStorageAdapter, device: DeviceCombo) {
        launch {
            val res = CheckOnline.isOnline(device.deviceNumber)
            val onlineStatus = res?.body()
            LogUtils.e("${device.avDeviceNote}:$onlineStatus")
            // A device is only ever switched to online here; a null response, a code other than
            // 200 or any status other than "1" leaves its state unchanged.
            if (onlineStatus?.code == 200 && TextUtils.equals("1", onlineStatus.status)) {
                device.avDeviceState = 1
                adapter.notifyDataSetChanged()
            }
        }
    }

    private val childClickListener = object : RecycleViewOnChildClickListener<DeviceCombo> {
        override fun onItemClick(view: View?, item: DeviceCombo?, position: Int) {
            // The adapter uses order_tv for both actions, so the clicked text decides. The
            // order-plan label opens plan purchase under request 10013, and the renew label opens
            // plan detail with the plan's name and id under 10016.
            if (TextUtils.equals(getString(R.string.order_plan), (view as TextView).text)) {
                startActivityForResult(
                    Intent(requireContext(), ComboGoodsActivity::class.java)
                        .putExtra(BundleConst.DEVICE_NUM, item!!.deviceNumber),10013)
            } else if (TextUtils.equals(
                    getString(R.string.renew_combo),
                    view.text
                )
            ) {
                startActivityForResult(
                    Intent(requireContext(), ComboGoodsDetailActivity::class.java)
                        .putExtra(BundleConst.DEVICE_NUM, item!!.deviceNumber)
                        .putExtra(BundleConst.COMBO_NAME, item.serviceName)
                        .putExtra(BundleConst.COMBO_ID, item.serviceId),10016
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK return from either request reloads the list; any other result code
        // leaves it as shown.
        if (resultCode == Activity.RESULT_OK){
            when(requestCode){
                10013,10016 ->{
                    viewModel.getDeviceCloudList()
                }
            }
        }
    }

    companion object {
        fun newInstance() = CloudStorageFragment()
    }
}
