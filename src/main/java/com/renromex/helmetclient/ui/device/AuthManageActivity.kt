/*
 * Hosts AuthManageFragment for the device id carried in the intent, or an empty string when the
 * extra is absent.
 */
package com.renromex.helmetclient.ui.device

import android.os.Bundle
import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseActivity
import com.renromex.helmetclient.constant.BundleConst
import com.renromex.helmetclient.ui.device.auth.AuthManageFragment

class AuthManageActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.auth_manage_activity)
        val deviceId = intent.getStringExtra(BundleConst.DEVICE_ID) ?: ""
        // The recreation branch casts the container's fragment straight to AuthManageFragment, so
        // the container must already hold one or the cast throws.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, AuthManageFragment.newInstance().setDeviceId(deviceId))
                .commitNow()
        } else {
            // The fragment the system restored lost what its setter held.
            (supportFragmentManager.findFragmentById(R.id.container) as AuthManageFragment).setDeviceId(deviceId)
        }
    }
}
