/*
 * Shows the devices handed in through setDevices as a divided vertical list, and opens
 * VideoCloudActivity with the tapped device's number. setDevices must run before initView, because
 * initView reads the list once to choose between the list and the empty state. For each device not
 * already in state "1", a coroutine asks CheckOnline. A 200 reply with status "1" marks the device
 * online and redraws the list.
 */
package com.renromex.helmetclient.ui.device.video

import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseFragment
import com.renromex.helmetclient.common.RecycleViewOnItemClickListener
import com.renromex.helmetclient.constant.BundleConst
import com.renromex.helmetclient.database.Device
import com.renromex.helmetclient.ui.device.VideoCloudActivity
import com.renromex.helmetclient.view.LoadingView

import com.util.LogUtils
import com.renromex.helmetclient.rongcloud.CheckOnline

import kotlinx.coroutines.launch

class CloudVideoListFragment : BaseFragment() {
    companion object {
        fun newInstance() = CloudVideoListFragment()
    }

    override fun layoutId(): Int {
        return R.layout.cloud_video_list_fragment
    }

    /**
     * Starts empty, so a fragment created without setDevices shows the empty state.
     */
    private var devices: List<Device> = ArrayList()
    private lateinit var adapter: CloudVideoListAdapter
    /**
     * The tapped device's avDeviceNum goes to VideoCloudActivity under BundleConst.DEVICE_NUM.
     */
    private val itemClickLis = object : RecycleViewOnItemClickListener<Device> {
        override fun onItemClick(view: View, item: Device, position: Int) {
            startActivity(Intent(requireActivity(), VideoCloudActivity::class.java).putExtra(BundleConst.DEVICE_NUM, item.avDeviceNum))
        }
    }
    override fun initView() {
        val dividerItemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        //修改分割线颜色
        dividerItemDecoration.setDrawable(
            ContextCompat.getDrawable(requireContext(), R.drawable.cdedede_divider_v_1dp)!!
        )
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recycler_view)
            .addItemDecoration(dividerItemDecoration)

        // adapter is lateinit and is only assigned in this branch, so with no devices it stays
        // unset.
        if (devices.isNotEmpty()){
            requireView().findViewById<LoadingView>(R.id.loading_view).hideView()
            adapter = CloudVideoListAdapter(requireContext(), devices)
            adapter.itemClickListener = itemClickLis
            requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
            // Devices already in state "1" are not checked. Every other device gets its own
            // request, so replies can arrive and redraw the list in any order.
            for (device in devices) {
                if (!TextUtils.equals("1", device.avDeviceState)){
                    checkOnline(adapter, device)
                }
            }
        }else{
            requireView().findViewById<LoadingView>(R.id.loading_view).showEmpty()
        }
    }

    /**
     * Returns this so the call can be chained onto newInstance().
     */
    fun setDevices(devices: ArrayList<Device>): CloudVideoListFragment{
        this.devices = devices
        return this
    }

    private fun checkOnline(adapter: CloudVideoListAdapter, device: Device) {
        launch {
            //检查是否在线
            val response = CheckOnline.isOnline(device.avDeviceNum)
            // A failed request or a missing body yields null status, which leaves the device
            // state unchanged.
            val status = response?.body()
            LogUtils.e(device.avDeviceNote + ":" + status)
            // A device is only ever moved into state "1" here, never back out of it.
            if (status != null && status.code == 200 && TextUtils.equals(
                    "1",
                    status.status
                )
            ) {
                device.avDeviceState = "1"
                adapter.notifyDataSetChanged()
            }
        }
    }

}
