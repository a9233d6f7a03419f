package com.renromex.helmetclient.ui.device

import android.os.Bundle
import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseActivity
import com.renromex.helmetclient.ui.device.add.AddDeviceFragment
import com.zxing.activity.CodeUtils

class AddDeviceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_device_activity)
        // The scanned code result from CodeUtils is the device number; a missing extra becomes an
        // empty string.
        val deviceNum = intent.getStringExtra(CodeUtils.RESULT_STRING)
        // The fragment is built on first creation; after recreation the one the manager restored
        // is used and gets the number again.
        val fragment = supportFragmentManager.findFragmentById(R.id.container) as? AddDeviceFragment ?: AddDeviceFragment.newInstance()
        fragment.setDeviceNo(deviceNum ?: "")
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment)
                .commitNow()
        }
    }
}
