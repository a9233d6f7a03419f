/*
 * Lists the user's own and authorized devices and starts a multi-party video call among the ones
 * picked in the list. The view model fetches the devices, and the observer in initData fills the
 * adapter, which is created in initView and must exist before the first emission arrives, or the
 * lateinit access throws. Devices not reported online are checked one by one, and each positive
 * answer marks the shared Device object online and rebinds the rows, enabling its select box. The
 * start button reads the adapter's selection and passes the device numbers as call user ids.
 */
package com.renromex.helmetclient.ui.device.teleconference

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseFragment
import com.renromex.helmetclient.database.Device
import com.renromex.helmetclient.rongcloud.CheckOnline
import com.renromex.helmetclient.view.LoadingView
import com.util.LogUtils
import com.util.toast.ToastUtils

import io.rong.callkit.RongCallKit
import io.rong.imlib.model.Conversation

import kotlinx.coroutines.launch

class TeleconferenceFragment : BaseFragment() {

    companion object {
        fun newInstance() = TeleconferenceFragment()
    }

    private lateinit var viewModel: TeleconferenceViewModel

    private lateinit var adapter: TeleconferenceAdapter

    /**
     * Holds own devices followed by authorized ones, in that order, and checkOnline changes these
     * same Device objects.
     */
    private var deviceList = mutableListOf<Device>()

    override fun layoutId() = R.layout.teleconference_fragment

    override fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(TeleconferenceViewModel::class.java)
        // The result arrives later through deviceListModel, which initData observes.
        viewModel.getDeviceList()
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(requireContext())
        val divider = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        // The !! throws if the drawable cannot be loaded.
        divider.setDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.cdedede_divider_v_1dp
            )!!
        )
        requireView().findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(divider)

        adapter = TeleconferenceAdapter(requireContext(), mutableListOf())
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
    }

    override fun initData() {
        // Each emission replaces the earlier entries, so a second one, as after a rotation,
        // lists every device once.
        viewModel.deviceListModel.observe(viewLifecycleOwner, Observer {
            deviceList.clear()
            deviceList.addAll(it.own)
            deviceList.addAll(it.authorized)

            // An empty model, such as the one the view model posts after an error, shows the empty
            // state and hides the bottom bar and its line.
            if (deviceList.isEmpty()) {
                requireView().findViewById<LoadingView>(R.id.loading_view).showEmpty()
                requireView().findViewById<LinearLayout>(R.id.bot_lay).visibility = View.GONE
                requireView().findViewById<View>(R.id.bot_line_v).visibility = View.GONE
            } else {
                requireView().findViewById<LoadingView>(R.id.loading_view).hideView()
                requireView().findViewById<LinearLayout>(R.id.bot_lay).visibility =
                    View.VISIBLE

                requireView().findViewById<View>(R.id.bot_line_v).visibility = View.VISIBLE
                adapter.update(deviceList)
                // Only devices whose state is not "1" are queried, one request each; three offline
                // devices start three separate coroutines.
                for (item in deviceList) {
                    if (!TextUtils.equals("1", item.avDeviceState)) {
                        checkOnline(item)
                    }
                }
            }
        })
    }

    private fun checkOnline(device: Device) {
        launch {
            // A null response or body leaves the device as it was.
            val body = CheckOnline.isOnline(device.avDeviceNum)?.body()
            LogUtils.e("${device.avDeviceNote}:$body")
            // Only code 200 together with status "1" counts as online; any other answer changes
            // nothing.
            if (body != null && body.code == 200 && TextUtils.equals("1", body.status)) {
                // The adapter reads this field when binding, so after the rebind the row's select
                // box becomes enabled.
                device.avDeviceState = "1"
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun initLis() {
        requireView().findViewById<TextView>(R.id.cancel_btn).setOnClickListener {
            requireActivity().finish()
        }
        requireView().findViewById<TextView>(R.id.start_btn).setOnClickListener {
            // The selection comes only from the adapter, which caps it at six, so this check and
            // the one below allow two to six devices.
            if (adapter.selectItems.isEmpty()) {
                // 您尚未选择与会的头盔
                ToastUtils.show(R.string.please_select_attendance_helmet)
            } else {
                if (adapter.selectItems.size < 2) {
                    ToastUtils.show(R.string.please_select_attendance_helmet_min)
                } else {
                    // Device numbers become the call's user ids, in the order they were selected.
                    val userIds = arrayListOf<String>()
                    for (item in adapter.selectItems) {
                        userIds.add(item.avDeviceNum)
                    }
                    // The call has no target id and uses conversation type NONE with video media.
                    RongCallKit.startMultiCall(
                        requireContext(),
                        Conversation.ConversationType.NONE,
                        null,
                        RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO,
                        userIds
                    )
                }
            }
        }
    }
}
