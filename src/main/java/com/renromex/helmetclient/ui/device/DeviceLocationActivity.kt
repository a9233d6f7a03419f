/*
 * Hosts a DeviceLocationFragment in R.id.container with the device number from the intent. The
 * fragment is created and committed only when there is no saved state.
 */
package com.renromex.helmetclient.ui.device

import android.os.Bundle
import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseActivity
import com.renromex.helmetclient.constant.BundleConst
import com.renromex.helmetclient.ui.device.location.DeviceLocationFragment

class DeviceLocationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_location_activity)
        // A missing extra gives an empty device number rather than null.
        val deviceNum = intent.getStringExtra(BundleConst.DEVICE_NUM) ?: ""
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, DeviceLocationFragment.newInstance().setDeviceNum(deviceNum))
                .commitNow()
        }
    }
}
