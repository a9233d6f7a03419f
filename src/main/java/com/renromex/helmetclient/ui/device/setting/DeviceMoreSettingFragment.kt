/*
 * Shows a device's extra settings: its name, which is edited in a separate screen, and a switch
 * for video recording. On view creation it obtains DeviceMoreSettingModel, asks it for the
 * device's current setting and observes two results. The loaded setting sets the switch, and a
 * confirmed recording update sends a start or stop command to the device through IMUtils. A user
 * toggle goes to the model first, so the command is sent only after the server accepts the change.
 * The device must be supplied through setDevice before the view is created.
 */
package com.renromex.helmetclient.ui.device.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseFragment
import com.renromex.helmetclient.constant.BundleConst
import com.renromex.helmetclient.database.Device
import com.renromex.helmetclient.database.DeviceSetting
import com.renromex.helmetclient.rongcloud.IMUtils
import com.renromex.helmetclient.ui.device.ChangeDeviceNameActivity

/**
 * 设备更多设置
 */
class DeviceMoreSettingFragment : BaseFragment() {
    /**
     * Read from the arguments on every access; it is null if setDevice was never called, and each
     * use below asserts non-null.
     */
    private val device: Device? get() = arguments?.getParcelable(BundleConst.DEVICE)
    private lateinit var viewModel: DeviceMoreSettingModel
    /**
     * Set to true after a successful rename and never reset within this class.
     */
    var hasChange = false
    /**
     * Holds the new name returned by the rename screen; stays empty until then.
     */
    var deviceName = ""
    private var loadingSetting = false

    /**
     * The device is kept in the arguments, so a fragment the system recreates still has it.
     */
    fun setDevice(device: Device?): DeviceMoreSettingFragment {
        arguments = Bundle().apply { putParcelable(BundleConst.DEVICE, device) }
        return this
    }

    companion object {
        fun newInstance() = DeviceMoreSettingFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        viewModel = ViewModelProviders.of(this).get(DeviceMoreSettingModel::class.java)
        // Starts loading the current setting; its result arrives later through deviceSettingData.
        viewModel.deviceSetting(device!!.avDeviceNum)
        // Switch is set checked only when turnOnRecording is the string "1"; any other value,
        // including null, leaves it unchecked. The flag keeps this from counting as a user change.
        viewModel.deviceSettingData.observe(viewLifecycleOwner, { setting: DeviceSetting ->
            loadingSetting = true
            requireView().findViewById<Switch>(R.id.video_switch).isChecked = TextUtils.equals(setting.turnOnRecording, "1")
            loadingSetting = false
        })
        viewModel.updateRecordResult.observe(viewLifecycleOwner, {
            requireView().findViewById<Switch>(R.id.video_switch).apply {
                // Reads the switch's state when the confirmation arrives, not the value that was
                // sent. For example, toggling on sends 1, the server accepts, and because the
                // switch is still checked the start command is sent.
                if (isChecked) {
                    IMUtils.sendCommand(device!!.avDeviceNum, "command_record_start")
                } else {
                    IMUtils.sendCommand(device!!.avDeviceNum, "command_record_stop")
                }
            }
        })
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun layoutId(): Int = R.layout.device_more_setting_fragment

    override fun initView() {
        requireView().findViewById<TextView>(R.id.name_tv).text =
            resources.getString(R.string.device_name2) + device!!.avDeviceNote
    }

    override fun initLis() {
        requireView().findViewById<ImageView>(R.id.edit_iv).setOnClickListener {
            // Request code 10002 must match the check in onActivityResult for the new name to be
            // applied.
            startActivityForResult(
                Intent(requireContext(), ChangeDeviceNameActivity::class.java)
                    .putExtra(BundleConst.DEVICE_NUM, device!!.avDeviceNum)
                    .putExtra(BundleConst.DEVICE_NAME, device!!.avDeviceNote),
                10002
            )
        }
        // Also fires when the loaded setting sets isChecked; that change sends no update request.
        requireView().findViewById<Switch>(R.id.video_switch).setOnCheckedChangeListener { _, isChecked ->
            if (!loadingSetting) viewModel.updateDeviceRecordingState(device!!.avDeviceNum, if (isChecked) 1 else 0)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10002 && resultCode == Activity.RESULT_OK) {
            // A missing intent or extra leaves the name empty, and the label then shows only the
            // prefix.
            deviceName = data?.getStringExtra(BundleConst.DEVICE_NAME) ?: ""
            requireView().findViewById<TextView>(R.id.name_tv).text =
                resources.getString(R.string.device_name2) + deviceName
            hasChange = true
        }
    }
}
