/*
 * Shows one device's wifi switch, its connected network and a list of the networks it reports, and
 * sends wifi commands to that device. The switch and the list taps only send commands through the
 * shared view model. The screen is updated later by observers of that view model's wifiStatus,
 * connectStatus and wifiList LiveData. Every command uses deviceNum, so setDeviceNum must run
 * before the view is created.
 */
package com.renromex.helmetclient.ui.device.wifi

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseFragment
import com.renromex.helmetclient.common.RecycleViewOnItemClickListener
import com.renromex.helmetclient.constant.BundleConst
import com.renromex.helmetclient.database.WifiCatalog
import com.renromex.helmetclient.ui.device.WifiConnectActivity
import com.renromex.helmetclient.view.LoadingView

class WifiListFragment : BaseFragment() {

    private lateinit var viewModel: WifiListViewModel
    /**
     * Stays empty unless setDeviceNum is called, and it is used as is in every command sent from
     * this fragment.
     */
    private var deviceNum = ""

    /**
     * Returns this so it can be chained onto newInstance().
     */
    fun setDeviceNum(deviceNum: String): WifiListFragment {
        this.deviceNum = deviceNum
        return this
    }

    override fun layoutId(): Int {
        return R.layout.wifi_list_fragment
    }

    override fun initViewModel() {
        // The view model is scoped to the activity, so other fragments of the same activity share
        // this instance and its LiveData.
        viewModel = ViewModelProviders.of(requireActivity()).get(WifiListViewModel::class.java)
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(requireContext())
        val divider = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        // The !! throws if the divider drawable cannot be loaded.
        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.cdedede_divider_v_1dp)!!
        divider.setDrawable(drawable)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(divider)
    }

    override fun initLis() {
        // This is a click listener, not a checked-change listener, so the code that sets isChecked
        // when wifiStatus changes does not send a command back. The switch keeps its toggled state
        // until the device reports one.
        requireView().findViewById<Switch>(R.id.wifi_sw).setOnClickListener {
            if ((it as Switch).isChecked) {
                viewModel.openWifi(deviceNum)
            } else {
                viewModel.closeWifi(deviceNum)
            }
        }
    }

    override fun initData() {
        // If the device reports wifi on, the network list is requested again. If it reports off,
        // only the switch is unchecked and the old list stays on screen.
        viewModel.wifiStatus.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<Switch>(R.id.wifi_sw).isChecked = it

            if (it) {
                viewModel.getWifiList(deviceNum)
            }
        })

        // Any connect result, true or false, requests a fresh list so the connected row is
        // rebuilt.
        viewModel.connectStatus.observe(viewLifecycleOwner, Observer { viewModel.getWifiList(deviceNum) })

        viewModel.wifiList.observe(viewLifecycleOwner, Observer { data ->
            if (data != null && data.isNotEmpty()) {
                requireView().findViewById<LoadingView>(R.id.loading_view).hideView()

                // Only the first connected entry is shown; a list with no connected entry hides
                // the old name.
                requireView().findViewById<LinearLayout>(R.id.connected_lay).visibility = View.GONE
                for (item in data) {
                    if (item.isConnect) {
                        requireView().findViewById<LinearLayout>(R.id.connected_lay).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.connected_name_tv).text = item.ssid
                        break
                    }
                }

                // A new adapter and click listener are built for every list update.
                val adapter = WifiListAdapter(requireContext(), data)
                requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
                adapter.setOnItemClickListener(object : RecycleViewOnItemClickListener<WifiCatalog> {
                    override fun onItemClick(view: View, item: WifiCatalog, position: Int) {
                        // No saved password: let the user enter one first
                        if (TextUtils.isEmpty(item.password)) {
                            startActivity(Intent(requireContext(), WifiConnectActivity::class.java).putExtra(BundleConst.DEVICE_NUM, deviceNum).putExtra(BundleConst.WIFI_DATA, item))
                        } else {
                            // With a saved password, the entry is sent straight to the device.
                            viewModel.connectWifi(deviceNum, item)
                        }
                    }
                })

            } else {
                // A null or empty list shows the empty state, but the connected row and the
                // previous adapter stay as they were.
                requireView().findViewById<LoadingView>(R.id.loading_view).showEmpty()
            }
        })
    }

    companion object {
        /**
         * Does not set the device number, so the caller must chain setDeviceNum.
         */
        fun newInstance(): WifiListFragment {
            return WifiListFragment()
        }
    }

}
