/*
 * Hosts AuthDeviceComboFragment, adding it only on first creation, and then asks a
 * DeviceComboViewModel scoped to this activity to load the combo list.
 */
package com.renromex.helmetclient.ui.device

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseActivity
import com.renromex.helmetclient.ui.device.combo.DeviceComboViewModel
import com.renromex.helmetclient.ui.device.combo.DeviceComboViewModelFactory
import com.renromex.helmetclient.ui.device.combo.AuthDeviceComboFragment

class AuthDeviceComboActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.auth_device_combo_activity)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, AuthDeviceComboFragment.newInstance())
                .commitNow()
        }
        // Runs on every creation, including recreation, after the fragment is committed. The
        // provider keeps one instance per activity, so a rotation reuses the existing view model
        // and loads the list again.
        ViewModelProvider(this, DeviceComboViewModelFactory(application, null))
            .get(DeviceComboViewModel::class.java).getDeviceComboList()
    }
}
