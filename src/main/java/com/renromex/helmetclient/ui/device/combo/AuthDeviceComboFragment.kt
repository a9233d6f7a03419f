/*
 * Lists the authorized devices with their plans, taken from a DeviceComboViewModel shared across
 * the activity, and keeps the list in step with it. Row buttons are told apart by their text: one
 * opens the plan purchase screen, the other the renewal screen, and an OK result from either
 * reloads the shared list. For every shown device whose avDeviceState is not 1, an online check
 * runs in a coroutine and marks the device online in place when the server confirms it.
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
import com.renromex.helmetclient.ui.device.ComboGoodsActivity
import com.renromex.helmetclient.ui.device.ComboGoodsDetailActivity
import com.renromex.helmetclient.view.LoadingView
import com.renromex.helmetclient.rongcloud.CheckOnline
import com.renromex.helmetclient.rongcloud.OnlineStatus
import com.util.LogUtils

import kotlinx.coroutines.launch

class AuthDeviceComboFragment : BaseFragment() {

    companion object {
        fun newInstance() = AuthDeviceComboFragment()
    }

    private lateinit var viewModel: DeviceComboViewModel

    private lateinit var adapter: DeviceComboAdapter

    override fun layoutId(): Int {
        return R.layout.auth_device_combo_fragment
    }

    override fun initViewModel() {
        var activity=requireActivity()
        // Scoped to the activity, so sibling fragments share one DeviceComboViewModel; it outlives
        // this view, so it is given no loading view of it.
        viewModel = ViewModelProvider(activity,DeviceComboViewModelFactory(activity.application,null))[DeviceComboViewModel::class.java]
    }

    override fun initView() {
        val context=requireContext()
        //设置分割线
        var dividerItemDecoration= DividerItemDecoration(context,DividerItemDecoration.VERTICAL)
        val drawable=ContextCompat.getDrawable(requireContext(),R.drawable.cdedede_divider_v_1dp)
        // Throws if the divider drawable cannot be loaded.
        dividerItemDecoration.setDrawable(drawable!!)

        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager=LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(dividerItemDecoration)
        adapter= DeviceComboAdapter(context, mutableListOf())
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter=adapter
        //设置点击事件
        adapter.childClickListener = childClickListener
    }

    /**
     * The clicked view must be a TextView and the item non-null, or the cast or the !! throws.
     * Text that matches neither label does nothing.
     */
    private val childClickListener=object:RecycleViewOnChildClickListener<DeviceCombo>{
        override fun onItemClick(view: View?, item: DeviceCombo?, position: Int) {
            view as TextView
            //订购套餐
            if (TextUtils.equals(getString(R.string.order_plan),view.text)){
                // Request codes 10013 here and 10016 below are the ones onActivityResult checks.
                startActivityForResult(Intent(requireContext(),ComboGoodsActivity::class.java).putExtra(BundleConst.DEVICE_NUM,item!!.deviceNumber),10013)
            }
            //续费
            else if (TextUtils.equals(getString(R.string.renew_combo),view.text)){
                startActivityForResult(Intent(requireContext(),ComboGoodsDetailActivity::class.java).putExtra(BundleConst.DEVICE_NUM,item!!.deviceNumber).putExtra(BundleConst.COMBO_NAME,item.serviceName).putExtra(BundleConst.COMBO_ID,item.serviceId),10016)
            }
        }
    }

    override fun initData() {
        // Each emission replaces the rows with the authorized list. Observing on the view
        // lifecycle stops updates once the view is destroyed.
        viewModel.deviceComboModel.observe(viewLifecycleOwner, Observer {
            setData(it.authorized)
        })
    }

    private fun setData(devices:MutableList<DeviceCombo>){
        // An empty list shows the empty state instead of the rows.
        if (devices.isEmpty()){
            requireView().findViewById<LoadingView>(R.id.loading_view).showEmpty()
        }else{
            requireView().findViewById<LoadingView>(R.id.loading_view).hideView()
            adapter.update(devices)
            devices.forEach {
                // Devices already at state 1 are not checked again.
                if (it.avDeviceState!=1){
                    checkOnline(adapter,it)
                }
            }
        }
    }

    private fun checkOnline(adapter:DeviceComboAdapter,device: DeviceCombo){
        // Each device gets its own coroutine, so results arrive in any order and each one redraws
        // the whole list.
        launch {
            val result = CheckOnline.isOnline(device.deviceNumber)
            // A null response or body leaves the status null, which is only logged.
            val onlineStatus: OnlineStatus? = result?.body()

            LogUtils.e(device.avDeviceNote+":"+onlineStatus)
            // Only code 200 with status "1" changes anything: the device object itself is set to
            // state 1, and no result ever sets it back.
            if (onlineStatus!=null&&onlineStatus.code==200){
                if (TextUtils.equals("1",onlineStatus.status)){
                    device.avDeviceState=1
                    // 更新界面
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, or any other request code, leaves the list as it is.
        if (resultCode==Activity.RESULT_OK){
            if (requestCode==10013 || requestCode==10016){
                viewModel.getDeviceComboList()
            }
        }
    }

}
