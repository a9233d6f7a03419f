/*
 * Lets the user pick a flow package for a device and pay for it. The view model's package list
 * fills a three-column grid with the first package preselected, and clicking a package changes
 * flowPackage and the shown price. The buy button turns the chosen package into PayData and starts
 * PayActivity. A PayResultEvent with status 0 arrives through EventBus, which sets RESULT_OK on
 * the host activity and finishes it. The fragment registers with EventBus in initView and
 * unregisters in onDestroy.
 */
package com.renromex.helmetclient.ui.device.combo

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseFragment
import com.renromex.helmetclient.common.RecycleViewOnItemClickListener
import com.renromex.helmetclient.constant.BundleConst
import com.renromex.helmetclient.database.Flow
import com.renromex.helmetclient.ui.pay.PayActivity
import com.renromex.helmetclient.ui.pay.PayData
import com.renromex.helmetclient.ui.pay.PayResultEvent
import com.util.LogUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BuyComboFlowFragment : BaseFragment() {
    /**
     * adapter and flowPackage are replaced each time flowList emits. flowPackage is what the buy
     * button pays for, and while it is null a tap on the button does nothing.
     */
    var adapter: BuyFlowAdapter? = null
    var flowPackage: Flow? = null
    private lateinit var viewModel: BuyComboFlowViewModel
    private var deviceNum = ""

    fun setDeviceNum(deviceNum: String):BuyComboFlowFragment {
        this.deviceNum = deviceNum
        return this
    }

    override fun layoutId(): Int = R.layout.buy_combo_flow_fragment

    override fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(BuyComboFlowViewModel::class.java)
        viewModel.getFlowList()
    }

    override fun initView() {
        // The isRegistered check stops a repeated initView from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        requireView().findViewById<RecyclerView>(R.id.traffic_package_recycler).apply {
            // Three columns with vertical scrolling. HORIZONTAL orientation makes the decoration
            // draw its drawable beside each item, between the columns.
            layoutManager = GridLayoutManager(requireContext(), 3, RecyclerView.VERTICAL, false)
            val itemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.HORIZONTAL)
            // The !! throws if the drawable resource cannot be loaded.
            itemDecoration.setDrawable(ContextCompat.getDrawable(requireContext(),R.drawable.transparent_divider_h_10dp)!!)
            requireView().findViewById<RecyclerView>(R.id.traffic_package_recycler)
                .addItemDecoration(itemDecoration)
        }
    }

    override fun initData() {
        viewModel.flowList.observe(viewLifecycleOwner, object :Observer<List<Flow>>{
            override fun onChanged(t: List<Flow>) {
                // The first package is marked checked and made the selection, so the price text
                // and the buy button work before any click.
                flowPackage = t[0]
                t[0].isChecked = true
                requireView().findViewById<TextView>(R.id.pay_price_tv).text =
                    getString(R.string.pay_fee_str, flowPackage?.totalPrice)
                adapter = BuyFlowAdapter(requireContext(), t)
                requireView().findViewById<RecyclerView>(R.id.traffic_package_recycler).adapter =
                    adapter
                // This listener changes only flowPackage and the price text; it does not touch any
                // item's isChecked here.
                adapter!!.setOnItemClickListener(object : RecycleViewOnItemClickListener<Flow> {
                    override fun onItemClick(view: View, item: Flow, position: Int) {
                        flowPackage = item
                        requireView().findViewById<TextView>(R.id.pay_price_tv).text =
                            getString(R.string.pay_fee_str, item.totalPrice)
                    }
                })
            }
        })
    }

    override fun initLis() {
        requireView().findViewById<TextView>(R.id.buy_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                flowPackage?.let {
                    val data = PayData()
                    // Gson serializes this map into PayData.data, so these keys become the JSON
                    // field names. total and url are set on PayData separately.
                    val map: HashMap<String, Any> = hashMapOf<String, Any>(
                        "serviceId" to it.serviceId,
                        "deviceNumber" to deviceNum,
                        "totalPrice" to it.totalPrice,
                        "itemValue" to it.itemValue
                    )
                    data.data = Gson().toJson(map)
                    data.total = it.totalPrice
                    data.url =
                        "https://gateway.payments.example/safetyHelmet-service/servers/servers/create/orderFlow"
                    // The payment outcome is not read from the activity result here; it arrives
                    // through onMessageEvent.
                    startActivityForResult(
                        Intent(requireContext(), PayActivity::class.java).putExtra(
                            BundleConst.EXTRA_PAY_DATA,
                            data
                        ), 10011
                    )
                }
            }
        })
    }

    /**
     * Runs on the main thread. Only status 0 closes the host activity with RESULT_OK; any other
     * status is just logged and leaves the screen open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PayResultEvent) {
        LogUtils.d("event.status = ${event.status}")
        if (event.status == 0) {
            requireActivity().setResult(Activity.RESULT_OK)
            requireActivity().finish()
        }
    }

    /**
     * Unregistering before super.onDestroy stops events from reaching a destroyed fragment, where
     * requireActivity would throw.
     */
    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    companion object {
        fun newInstance(): BuyComboFlowFragment = BuyComboFlowFragment()
    }
}
