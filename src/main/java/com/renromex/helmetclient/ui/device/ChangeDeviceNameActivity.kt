package com.renromex.helmetclient.ui.device

import android.os.Bundle
import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseActivity
import com.renromex.helmetclient.constant.BundleConst
import com.renromex.helmetclient.ui.device.change.ChangeDeviceNameFragment

class ChangeDeviceNameActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reuses the add-device layout, which supplies the container id used below.
        setContentView(R.layout.add_device_activity)
        val deviceNum = intent.getStringExtra(BundleConst.DEVICE_NUM) ?: ""
        val deviceName = intent.getStringExtra(BundleConst.DEVICE_NAME) ?: ""
        // The number and name are set on the fragment before commit; after recreation they are set
        // again on the fragment the manager restored, before its view is built.
        val fragment = supportFragmentManager.findFragmentById(R.id.container) as? ChangeDeviceNameFragment ?: ChangeDeviceNameFragment.newInstance()
        fragment.setDeviceNo(deviceNum)
        fragment.setDeviceName(deviceName)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment)
                .commitNow()
        }
    }
}
