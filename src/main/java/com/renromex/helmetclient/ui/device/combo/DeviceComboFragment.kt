/*
 * Shows the user's own devices and the devices authorised to them in two lists, each cut to its
 * first five entries until "More" is tapped. The view model fetches the combo list, and its
 * LiveData refills the two backing lists in initData. setData then sizes each section, feeds the
 * adapters and starts an online check for every device not yet marked online. Tapping "Order plan"
 * on a row opens the purchase screen, and a successful return triggers a fresh fetch that flows
 * through the same path.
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
import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseFragment
import com.renromex.helmetclient.common.RecycleViewOnChildClickListener
import com.renromex.helmetclient.constant.BundleConst
import com.renromex.helmetclient.database.DeviceCombo
import com.renromex.helmetclient.rongcloud.CheckOnline
import com.renromex.helmetclient.ui.device.ComboGoodsActivity
import com.util.LogUtils
import com.util.toast.ToastUtils
import kotlinx.android.synthetic.main.device_combo_fragment.*
import kotlinx.coroutines.launch

class DeviceComboFragment : BaseFragment() {

  companion object {
    fun newInstance()= DeviceComboFragment()
  }

  private lateinit var viewModel: DeviceComboViewModel
  /**
   * The fragment owns these backing lists and replaces their contents on every model update; the
   * adapters receive either a whole list or a prefix view of it.
   */
  private val ownDevices = mutableListOf<DeviceCombo>()
  private val authDevices = mutableListOf<DeviceCombo>()
  /**
   * Rows shown per section before the "More" label is needed.
   */
  private val firstNum = 5
  private lateinit var ownAdapter: DeviceComboAdapter
  private lateinit var authAdapter: DeviceComboAdapter
  /**
   * True while one section is expanded, which blocks the other "More" label until back() resets
   * it.
   */
  var isMore = false

  override fun layoutId(): Int = R.layout.device_combo_fragment

  override fun initViewModel() {
    // The loading view goes to the factory so the view model can use it while requesting; the
    // fetch starts here and its result arrives through deviceComboModel.
    viewModel = ViewModelProvider(this, DeviceComboViewModelFactory(requireActivity().application,loading_view))
      .get(DeviceComboViewModel::class.java)
    viewModel.getDeviceComboList()
  }

  override fun initView() {
    val divider = DividerItemDecoration(requireContext(),DividerItemDecoration.VERTICAL)
    val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.cdedede_divider_v_1dp)
    // One divider instance serves both recyclers.
    divider.setDrawable(drawable!!)

    my_recycler.layoutManager = LinearLayoutManager(requireContext())
    my_recycler.addItemDecoration(divider)

    auth_recycler.layoutManager = LinearLayoutManager(requireContext())
    auth_recycler.addItemDecoration(divider)

    ownAdapter = DeviceComboAdapter(requireContext(),ownDevices)
    my_recycler.adapter = ownAdapter
    // Both adapters share one click listener, which tells actions apart by the text of the tapped
    // view.
    ownAdapter.childClickListener = childClickListener
    authAdapter = DeviceComboAdapter(requireContext(),authDevices)
    auth_recycler.adapter = authAdapter
    authAdapter.childClickListener = childClickListener
  }

  override fun initData() {
    // Bound to the view lifecycle, so updates stop reaching a destroyed view; both lists are
    // cleared before refilling so repeated fetches do not duplicate rows.
    viewModel.deviceComboModel.observe(viewLifecycleOwner, Observer {
      ownDevices.clear()
      authDevices.clear()
      ownDevices.addAll(it.own)
      authDevices.addAll(it.authorized)
      setData()
    })
  }

  private fun setData(){
    if(ownDevices.isNotEmpty()){
      my_lay.visibility = View.VISIBLE
      // Example: eight own devices show the first five plus the "More" label, while five or fewer
      // show all rows with the label hidden.
      if(ownDevices.size>firstNum){
        my_more_tv.visibility = View.VISIBLE
        ownAdapter.update(ownDevices.subList(0,firstNum))
      }else{
        my_more_tv.visibility = View.GONE
        ownAdapter.update(ownDevices)
      }
      // The whole list is checked, including rows past the fifth, so an expanded list already
      // carries the result; a state of 1 means online and skips the query.
      for (deviceCombo in ownDevices) {
        if (deviceCombo.avDeviceState != 1) {
          checkOnline(ownAdapter,deviceCombo)
        }
      }
    }else{
      my_lay.visibility = View.GONE
    }

    if (authDevices.isNotEmpty()){
      auth_lay.visibility = View.VISIBLE
      if(authDevices.size>firstNum){
        authorised_more_tv.visibility = View.VISIBLE
        authAdapter.update(authDevices.subList(0,firstNum))
      }else{
        authorised_more_tv.visibility = View.GONE
        authAdapter.update(authDevices)
      }
      for (deviceCombo in authDevices) {
        if (deviceCombo.avDeviceState != 1) {
          checkOnline(authAdapter,deviceCombo)
        }
      }
    }else{
      auth_lay.visibility = View.GONE
    }

  }

  override fun initLis() {
    // "More" expands one list to its full length and hides the other section
    my_more_tv.setOnClickListener {
      if(!isMore){
        auth_lay.visibility = View.GONE
        mid_line.visibility = View.GONE
        my_more_tv.visibility = View.GONE
        ownAdapter.update(ownDevices)
        isMore = true
      }
    }
    authorised_more_tv.setOnClickListener {
      if(!isMore){
        my_lay.visibility = View.GONE
        authorised_more_tv.visibility = View.GONE
        authAdapter.update(authDevices)
        isMore = true
      }
    }
  }

  // Marks the device online when the status query reports it as such
  private fun checkOnline(adapter: DeviceComboAdapter, deviceCombo: DeviceCombo) {
    // One coroutine runs per device, so replies may land in any order, and each reply changes only
    // its own item.
    launch {
      val onlineStatus = CheckOnline.isOnline(deviceCombo.deviceNumber)?.body()
      LogUtils.e(deviceCombo.avDeviceNote + ":" + onlineStatus)
      if (onlineStatus != null) {
        // Both a response code of 200 and a status string of "1" are required; any other reply, or
        // a null body, leaves the state unchanged.
        if ((onlineStatus.code == 200 && TextUtils.equals("1",onlineStatus.status))) {
          // The item is the same object the adapter holds, so changing it and refreshing the
          // adapter shows the new state.
          deviceCombo.avDeviceState = 1
          adapter.notifyDataSetChanged()
        }
      }
    }
  }

  /**
   * Restores both sections and their truncated lists, showing sections and "More" labels as
   * setData does.
   */
  fun back(){
    isMore = false
    my_lay.visibility = if (ownDevices.isNotEmpty()) View.VISIBLE else View.GONE
    mid_line.visibility = View.VISIBLE
    auth_lay.visibility = if (authDevices.isNotEmpty()) View.VISIBLE else View.GONE
    my_more_tv.visibility = if (ownDevices.size > firstNum) View.VISIBLE else View.GONE
    authorised_more_tv.visibility = if (authDevices.size > firstNum) View.VISIBLE else View.GONE

    if(ownDevices.size>firstNum){
      ownAdapter.update(ownDevices.subList(0,firstNum))
    }else{
      ownAdapter.update(ownDevices)
    }

    if(authDevices.size>firstNum){
      authAdapter.update(authDevices.subList(0,firstNum))
    }else{
      authAdapter.update(authDevices)
    }
  }


  /**
   * Only a tapped view whose text matches one of the two string resources triggers an action; any
   * other text is ignored.
   */
  private val childClickListener = object : RecycleViewOnChildClickListener<DeviceCombo> {
    override fun onItemClick(view: View?, item: DeviceCombo?, position: Int) {
      val orderPlan = getString(R.string.order_plan)
      val text = (view as TextView).text
      if (TextUtils.equals(orderPlan,text)){
        // 10013 is the request code matched again in onActivityResult, and the device number tells
        // the purchase screen which device the plan is for.
        startActivityForResult(Intent(requireContext(), ComboGoodsActivity::class.java)
          .putExtra(BundleConst.DEVICE_NUM,item!!.deviceNumber),10013)
      }else if(TextUtils.equals(getString(R.string.renew_combo),text)){
        // Renewal only shows a toast carrying the same label.
        ToastUtils.show(R.string.renew_combo)
      }
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // A plan bought from the purchase screen shows once the list is reloaded.
    if (resultCode == Activity.RESULT_OK && requestCode == 10013) {
      viewModel.getDeviceComboList()
    }
  }

}
