/*
 * Shows one helmet device's status page: online and recording state, battery and work time, the
 * usage of its service combo, and buttons that open related screens or start video and voice
 * calls. Both view models belong to the host activity, so their data is shared with anything else
 * in that activity. The `device` field must be set before `onCreateView`, which registers
 * observers and starts the service detail request. The online check runs at start and on every
 * pull-to-refresh. Its result gates the SD card, Wi-Fi and call actions.
 */
package com.renromex.helmetclient.ui.device.info

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseFragment
import com.renromex.helmetclient.constant.BundleConst
import com.renromex.helmetclient.database.Device
import com.renromex.helmetclient.database.PackageEnable
import com.renromex.helmetclient.rongcloud.CheckOnline
import com.renromex.helmetclient.ui.device.AuthManageActivity
import com.renromex.helmetclient.ui.device.BuyComboFlowActivity
import com.renromex.helmetclient.ui.device.ComboGoodsActivity
import com.renromex.helmetclient.ui.device.DeviceInfoActivity
import com.renromex.helmetclient.ui.device.DeviceLocationActivity
import com.renromex.helmetclient.ui.device.DeviceMoreSettingActivity
import com.renromex.helmetclient.ui.device.UseAnalyseActivity
import com.renromex.helmetclient.ui.device.VideoCatalogActivity
import com.renromex.helmetclient.ui.device.VideoCloudActivity
import com.renromex.helmetclient.ui.device.WifiListActivity
import com.renromex.helmetclient.ui.main.MainViewModel
import com.renromex.helmetclient.util.DialogCommon
import com.renromex.helmetclient.view.dialog.CommonDialogView
import com.util.toast.ToastUtils
import io.rong.callkit.RongCallKit
import kotlinx.android.synthetic.main.device_info_fragment.*
import java.math.BigDecimal
import kotlinx.coroutines.launch

class DeviceInfoFragment : BaseFragment() {

    /**
     * Public flag that is only ever set to true, after the more-settings screen returns OK with a
     * new name; nothing in this class reads it.
     */
    var hasChange = false
    private lateinit var viewModel: DeviceInfoModel
    private lateinit var mainViewModel: MainViewModel
    /**
     * Stays false until the first `checkOnline` coroutine gets a valid response, so gated buttons
     * show the offline toast until then.
     */
    private var isOnline = false
    /**
     * Empty until the first `comboDetail` emission; a flow-purchase click before that passes an
     * empty string as the service id.
     */
    private var comboServiceId = ""

    companion object {
        fun newInstance() = DeviceInfoFragment()
    }

    /**
     * Must be non-null before `onCreateView`, because `avDeviceNum` is read with `!!` throughout
     * and a null device throws NullPointerException.
     */
    var device: Device? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Scoped to `requireActivity()`, so these instances are shared with the activity and its
        // other fragments instead of being owned by this fragment.
        viewModel = ViewModelProviders.of(requireActivity()).get(DeviceInfoModel::class.java)
        mainViewModel = ViewModelProviders.of(requireActivity()).get(MainViewModel::class.java)
        // The duration and call-permission observers are attached before the service detail
        // request starts; that request's result reaches the `comboDetail` observer set up in
        // `initData`.
        setDeviceDuration()
        callEnable()
        viewModel.getDeviceServiceDetails(device?.avDeviceNum!!)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun initView() {
        // A pull reloads combo details, duration and online state, but only `checkOnline` clears
        // the refresh indicator, so the spinner stops when the online check finishes, whatever the
        // other two requests do.
        refresh.setOnRefreshListener {
            viewModel.getDeviceServiceDetails(device?.avDeviceNum!!)
            mainViewModel.getDeviceDuration(device?.avDeviceNum!!)
            checkOnline()
        }
        checkOnline()
    }

    private fun checkOnline() {
        // Runs the network check in a coroutine; `isOnline` and the status views change only after
        // the response or failure comes back.
        launch {
            val status = CheckOnline.isOnline(device?.avDeviceNum!!)?.body()

            // A failed request, any missing body, a code other than 200, or a status other than
            // "1" counts as offline; the recording state is then forced to "not recording"
            // whatever the device record says.
            if (status == null || status.code != 200 || !TextUtils.equals("1", status.status)
            ) {
                isOnline = false

                online_tv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.cbfbfbf_dot_13,
                    0,
                    0,
                    0
                )
                recording_tv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.mipmap.icon_record_n,
                    0,
                    0,
                    0
                )
                recording_tv.text = getString(R.string.record_not)
                online_tv.text = getString(R.string.offline)
            } else {
                isOnline = true

                online_tv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.mipmap.icon_online,
                    0,
                    0,
                    0
                )
                // The recording state comes from the cached `device` record, where "1" means
                // recording; the online request does not refresh it.
                if (TextUtils.equals("1", device?.turnOnRecording)) {
                    recording_tv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.mipmap.icon_record_ing,
                        0,
                        0,
                        0
                    )
                    recording_tv.text = getString(R.string.recording)
                } else {
                    recording_tv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.mipmap.icon_record_n,
                        0,
                        0,
                        0
                    )
                    recording_tv.text = getString(R.string.record_not)
                }
                online_tv.text = getString(R.string.online)
            }
            // Reached in both branches, so the refresh spinner stops whether the device is online
            // or not.
            refresh.isRefreshing = false
        }
    }

    override fun initData() {

        // Shows a "0" remaining placeholder until combo details arrive; the string resource is
        // parsed as HTML.
        surplus_pro_tv.text = Html.fromHtml(getString(R.string.surplus, "0"))
        device?.let {
            name_tv.text = getString(R.string.device3, it.avDeviceNote)
            mainViewModel.getDeviceDuration(it.avDeviceNum)
        }

        viewModel.comboDetail.observe(viewLifecycleOwner, Observer { detail ->
            comboServiceId = detail.serviceId.toString()

            // `isExist == 1` means a combo is present; any other value shows the no-combo text and
            // always offers the buy button.
            if (detail.isExist == 1) {
                combo_tv.text = detail.serviceName

                // A non-negative `isFailure` hides the buy button; only a negative value offers
                // purchase again.
                if (detail.isFailure >= 0) {
                    buy_combo_tv.visibility = View.GONE
                } else {
                    buy_combo_tv.visibility = View.VISIBLE
                }
            } else {
                combo_tv.text = getString(R.string.user_not_combo)
                buy_combo_tv.visibility = View.VISIBLE
            }
            // Both values pass through `getComboValue`, so a used value of 2048 is shown as
            // "2.00".
            used_tv.text = getComboValue(detail.useValue.toDouble())
            surplus_tv.text = getComboValue(detail.balanceValue.toDouble())


            if (TextUtils.isEmpty(detail.failureTime)) {
                valid_tv.visibility = View.GONE
            } else {
                valid_tv.visibility = View.VISIBLE
                valid_tv.text =
                    getString(R.string.valid_until, detail.failureTime)
            }
            // The positive `parentBalance` guard keeps both divisions below from dividing by zero.
            if (detail.parentBalance > 0) {
                combo_pro.visibility = View.VISIBLE
                surplus_pro_tv.visibility = View.VISIBLE
                // The bar uses the remaining balance. A balance of 300 out of 1000 gives (1 - 0.3)
                // * 100 = 70. The text below uses the used value instead, so the two can differ.
                combo_pro.progress = ((1 - detail.balanceValue.toDouble() / detail.parentBalance) * 100).toInt()
                // The used value 250 of 1000 divides to 0.2500 (4 places, rounded down), then 1 -
                // 0.25 = 0.7500, times 100 = 75.0000. `setScale(2)` gives "75.00 %". Four quotient
                // decimals times 100 leave at most two, so `setScale` without a rounding mode
                // cannot throw here.
                val result =
                    BigDecimal(1).subtract(
                        BigDecimal(detail.useValue)
                            .divide(
                                BigDecimal(detail.parentBalance),
                                4,
                                BigDecimal.ROUND_DOWN
                            )
                    ).multiply(
                        BigDecimal(100)
                    ).setScale(2)
                surplus_pro_tv.text =
                    Html.fromHtml(getString(R.string.surplus, "$result %"))
            } else {
                combo_pro.visibility = View.GONE
                surplus_pro_tv.visibility = View.GONE
            }
        })
    }

    override fun initLis() {
        // Request codes 10006 and 10008 are not handled in `onActivityResult`, so those screens'
        // results change nothing here.
        buy_combo_tv.setOnClickListener {
            //购买套餐
            startActivityForResult(
                Intent(requireContext(), ComboGoodsActivity::class.java).putExtra(
                    BundleConst.DEVICE_NUM,
                    device?.avDeviceNum!!
                ), 10006
            )
        }
        // Sends `comboServiceId` with the device number so the flow screen knows which combo the
        // package belongs to.
        buy_flow_tv.setOnClickListener {
            //流量包
            startActivityForResult(
                Intent(requireContext(), BuyComboFlowActivity::class.java).putExtra(
                    BundleConst.DEVICE_NUM,
                    device?.avDeviceNum!!
                ).putExtra(BundleConst.COMBO_SERVICE_ID, comboServiceId),
                10008
            )
        }

        sd_tv.setOnClickListener {
            // Browsing the SD card catalog requires the device to be online; otherwise only a
            // toast appears.
            if (isNOtOnline()) return@setOnClickListener
            startToCatalogActivity()
        }
        device_auth_tv.setOnClickListener {
            startActivity(
                Intent(requireActivity(), AuthManageActivity::class.java)
                    .putExtra(BundleConst.DEVICE_ID, device?.avDeviceId)
            )
        }
        cloud_video_tv.setOnClickListener {
            startActivity(
                Intent(requireActivity(), VideoCloudActivity::class.java)
                    .putExtra(BundleConst.DEVICE_NUM, device?.avDeviceNum!!)
            )
        }
        work_locus_tv.setOnClickListener {
            startActivity(
                Intent(requireActivity(), DeviceLocationActivity::class.java)
                    .putExtra(BundleConst.DEVICE_NUM, device?.avDeviceNum!!)
            )
        }
        wifi_tv.setOnClickListener {
            if (isNOtOnline()) return@setOnClickListener
            startActivity(
                Intent(requireContext(), WifiListActivity::class.java).putExtra(
                    BundleConst.DEVICE_NUM,
                    device?.avDeviceNum!!
                )
            )
        }
        use_analysis_tv.setOnClickListener {
            startActivity(
                Intent(requireContext(), UseAnalyseActivity::class.java).putExtra(
                    BundleConst.DEVICE_NUM,
                    device?.avDeviceNum!!
                )
            )
        }
        // Passes the whole device record; code 10003 is the only result this fragment acts on.
        more_setting_tv.setOnClickListener {
            startActivityForResult(
                Intent(requireActivity(), DeviceMoreSettingActivity::class.java).putExtra(
                    BundleConst.DEVICE,
                    device
                ),
                10003
            )
        }

        // `callVideo` does not call directly. Its answer arrives through `callVideoEnable`, which
        // either starts the call or shows the purchase dialog.
        call_video_tv.setOnClickListener {
            if (isNOtOnline()) return@setOnClickListener
            viewModel.callVideo(device?.avDeviceNum!!)
        }
        call_voice_tv.setOnClickListener {
            if (isNOtOnline()) return@setOnClickListener
            viewModel.callVoice(device?.avDeviceNum!!)
        }
    }

    /**
     * Shows the offline toast as a side effect and returns true so the caller can return early.
     */
    private fun isNOtOnline(): Boolean {
        if (!isOnline) {
            ToastUtils.show(R.string.device_not_online)
            return true
        }
        return false
    }

    private fun startToCatalogActivity() {
        val intent = Intent(requireActivity(), VideoCatalogActivity::class.java)
        intent.putExtra(BundleConst.DEVICE_NUM, device?.avDeviceNum!!)
        startActivity(intent)
    }

    private fun setDeviceDuration() {
        // Each duration update rewrites work time, the battery text and the battery bar, using
        // `deviceBattery` as both percent text and progress value.
        mainViewModel.deviceDuration.observe(viewLifecycleOwner, Observer {
            work_time_tv.text = getString(R.string.work_times, it.duration)
            battery_tv.text = "${it.deviceBattery} %"
            battery_pro.progress = it.deviceBattery
        })
    }

    private fun callEnable() {
        viewModel.callVideoEnable.observe(viewLifecycleOwner, Observer {
            // A true `flowData` starts a call directly, with the device number as the target id;
            // false leads to the purchase dialog.
            if (it.flowData) {
                RongCallKit.startSingleCall(
                    requireActivity(),
                    device?.avDeviceNum!!,
                    RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO
                )
            } else {
                showFlowEnableDialog(it)
            }
        })
        viewModel.callVoiceEnable.observe(viewLifecycleOwner, Observer {
            if (it.flowData) {
                RongCallKit.startSingleCall(
                    requireActivity(),
                    device?.avDeviceNum!!,
                    RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO
                )
            } else {
                showFlowEnableDialog(it)
            }
        })
    }

    /**
     * `existPackage` picks both the message and the confirm action. With a combo present, confirm
     * buys a flow package (code 10009); without one, it opens combo purchase (code 10006). Cancel
     * does nothing.
     */
    private fun showFlowEnableDialog(packageEnable: PackageEnable) {
        val resource =
            if (packageEnable.existPackage) R.string.combo_flow_null else R.string.combo_null
        DialogCommon.instance().showCommonDialog(
            requireContext(), getString(resource),
            object : CommonDialogView.MainDialogCallback {
                override fun sure() {
                    if (packageEnable.existPackage) {
                        BuyComboFlowActivity.startActivityForResult(
                            requireActivity(),
                            device?.avDeviceNum!!,
                            10009
                        )
                        return
                    }
                    startActivityForResult(
                        Intent(requireContext(), ComboGoodsActivity::class.java).putExtra(
                            BundleConst.DEVICE_NUM,
                            device?.avDeviceNum!!
                        ), 10006
                    )
                }

                override fun cancel() {}
            })
    }

    /**
     * Divides by 1024 and formats with two decimals in the default locale, e.g. 1536 gives "1.50";
     * the decimal separator follows the device locale.
     */
    private fun getComboValue(size: Double) =
        String.format("%.2f", size / 1024f)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful more-settings result is handled. A missing name extra becomes an empty
        // title, and the host activity must be a `DeviceInfoActivity`, or the cast throws
        // ClassCastException.
        if (requestCode == 10003 && resultCode == Activity.RESULT_OK) {
            val deviceName = data?.getStringExtra(BundleConst.DEVICE_NAME) ?: ""
            (requireActivity() as DeviceInfoActivity).setTitle(deviceName)
            name_tv.text = getString(R.string.device3, deviceName)
            hasChange = true
        }
    }

    override fun layoutId(): Int {
        return R.layout.device_info_fragment
    }
}
