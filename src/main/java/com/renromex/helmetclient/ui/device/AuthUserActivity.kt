/*
 * Hosts AuthUserFragment for a user and a device id read from the intent.
 */
package com.renromex.helmetclient.ui.device

import android.os.Bundle
import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseActivity
import com.renromex.helmetclient.constant.BundleConst
import com.renromex.helmetclient.database.User
import com.renromex.helmetclient.ui.device.auth.AuthUserFragment

class AuthUserActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.auth_user_activity)
        val user: User? = intent.getParcelableExtra(BundleConst.USER)
        val deviceId = intent.getStringExtra(BundleConst.DEVICE_ID) ?: ""
        // Only on first creation are the user and the id handed to the fragment; the user may be
        // null, and the id is empty when absent. On recreation the restored fragment is left as it
        // is.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, AuthUserFragment.newInstance().setUser(user).setDeviceId(deviceId))
                .commitNow()
        }
    }
}
