/*
 * Shows a single device's details in a DeviceInfoFragment placed in R.id.container. The Device
 * comes from the DEVICE extra. When it is present, its avDeviceNote becomes the screen title and
 * the device is assigned to the fragment, on first creation and after recreation alike. A
 * DeviceInfoModel is obtained for this activity. Every finish reports RESULT_OK to the caller. On
 * destroy, the activity is removed from the default EventBus if it is registered there.
 */
package com.renromex.helmetclient.ui.device

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseActivity
import com.renromex.helmetclient.constant.BundleConst
import com.renromex.helmetclient.database.Device
import com.renromex.helmetclient.ui.device.info.DeviceInfoFragment
import com.renromex.helmetclient.ui.device.info.DeviceInfoModel
import org.greenrobot.eventbus.EventBus

/**
 * 设备详情
 */
class DeviceInfoActivity : BaseActivity() {

    /**
     * Null when the DEVICE extra is missing; the title and fragment.device are then left unset.
     */
    private var device: Device? = null

    /**
     * 设备信息详情 Fragment
     */
    private lateinit var fragment: DeviceInfoFragment

    /**
     * 设备信息详情 viewModel
     */
    private lateinit var viewModel: DeviceInfoModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_info_activity)
        device = intent.getParcelableExtra<Device>(BundleConst.DEVICE)
        viewModel = ViewModelProviders.of(this).get(DeviceInfoModel::class.java)
        // After recreation the fragment manager has already restored the shown fragment; that one
        // is kept and gets the device below.
        fragment = supportFragmentManager.findFragmentById(R.id.container) as? DeviceInfoFragment ?: DeviceInfoFragment.newInstance()
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment)
                .commitNow()
        }
        // This runs after the fragment is either committed or restored, so it reaches the fragment
        // that is actually shown.
        device?.apply {
            title = this.avDeviceNote
            fragment.device = this
        }
    }

    /**
     * The result is set for every exit path, including back, whether or not anything changed.
     */
    override fun finish() {
        setResult(Activity.RESULT_OK)
        super.finish()
    }

    override fun onDestroy() {
        // The isRegistered check means unregister is called only for an activity that actually
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }
}
