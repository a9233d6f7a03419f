package com.renromex.helmetclient.ui.device

import android.os.Bundle
import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseActivity
import com.renromex.helmetclient.constant.BundleConst
import com.renromex.helmetclient.database.Device
import com.renromex.helmetclient.ui.device.list.DeleteDeviceFragment

class DeleteDeviceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.delete_device_activity)
        val deviceDataList =
            intent.getParcelableArrayListExtra<Device>(BundleConst.DEVICE_LIST) ?: arrayListOf()
        // The list and ownership flag are set on a new fragment on first creation, and after
        // recreation on the one the manager restored.
        val fragment = (supportFragmentManager.findFragmentById(R.id.container) as? DeleteDeviceFragment ?: DeleteDeviceFragment.newInstance()).setDeviceDatas(deviceDataList).apply {
            isOwn = intent.getBooleanExtra(BundleConst.IS_OWN_DEVICE, false)
        }

        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment)
                .commitNow()
        }
    }
}
