/*
 * Shows the purchase logs for one device. initViewModel requests the logs for deviceNum, initView
 * puts the loading view into its loading state, and initData observes logList, then either
 * switches the loading view to empty or hides it and fills the list. deviceNum is read only when
 * the request starts, so setDeviceNum must be called before initViewModel. initViewModel must also
 * run before initData, because viewModel is lateinit and reading it earlier throws.
 */
package com.renromex.helmetclient.ui.device.combo

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseFragment
import com.renromex.helmetclient.database.BuyFlowLog
import com.renromex.helmetclient.view.LoadingView

class BuyComboFlowDetailFragment : BaseFragment() {
    private var deviceNum = ""
    private lateinit var viewModel: BuyComboFlowDetailViewModel

    /**
     * Returns this so the call can be chained onto newInstance().
     */
    fun setDeviceNum(deviceNum: String):BuyComboFlowDetailFragment {
        this.deviceNum = deviceNum
        return this
    }

    override fun layoutId(): Int = R.layout.buy_combo_flow_detail_fragment

    override fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(BuyComboFlowDetailViewModel::class.java)
        viewModel.getBuyFlowList(deviceNum)
    }

    override fun initView() {
        requireView().findViewById<LoadingView>(R.id.loading_view)
            .showLoading()
        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(requireContext())
        }
    }

    override fun initData() {
        viewModel.logList.observe(viewLifecycleOwner, object :Observer<List<BuyFlowLog>>{
            override fun onChanged(it: List<BuyFlowLog>?) {
                // The view model posts null on every failure path, so an error and an empty result
                // both end in the empty state.
                if (it.isNullOrEmpty()) {
                    requireView().findViewById<LoadingView>(R.id.loading_view)
                        .showEmpty()
                } else {
                    requireView().findViewById<LoadingView>(R.id.loading_view)
                        .hideView()
                    requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter =
                        BuyComboFlowDetailAdapter(
                            requireContext(),
                            it
                        )
                }
            }
        })
    }

    companion object {
        fun newInstance(): BuyComboFlowDetailFragment = BuyComboFlowDetailFragment()

    }
}
