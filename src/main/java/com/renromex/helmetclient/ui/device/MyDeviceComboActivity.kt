/*
 * Attaches the combo fragment once and asks DeviceComboViewModel to load the combo list.
 */
package com.renromex.helmetclient.ui.device

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseActivity
import com.renromex.helmetclient.ui.device.combo.DeviceComboViewModel
import com.renromex.helmetclient.ui.device.combo.DeviceComboViewModelFactory
import com.renromex.helmetclient.ui.device.combo.MyDeviceComboFragment

/**
 * Hosts the combo fragment and loads its list.
 */
class MyDeviceComboActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.my_device_combo_activity)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, MyDeviceComboFragment.newInstance())
                .commitNow()
        }
        // Unlike the fragment commit, the load runs on every onCreate, so a recreated activity
        // fetches the list again; the factory is given the application and null.
        ViewModelProvider(this, DeviceComboViewModelFactory(application, null))
            .get(DeviceComboViewModel::class.java).getDeviceComboList()
    }
}
