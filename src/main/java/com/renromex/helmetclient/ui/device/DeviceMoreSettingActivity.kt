/*
 * Hosts a DeviceMoreSettingFragment built with the Device from the intent. When the screen closes,
 * it reports back only if the fragment has changes. In that case the result is RESULT_OK with the
 * fragment's deviceName under the DEVICE_NAME extra. The fragment field is set in onCreate before
 * finish can read it.
 */
package com.renromex.helmetclient.ui.device

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseActivity
import com.renromex.helmetclient.constant.BundleConst
import com.renromex.helmetclient.database.Device
import com.renromex.helmetclient.ui.device.setting.DeviceMoreSettingFragment

class DeviceMoreSettingActivity : BaseActivity() {

    /**
     * After recreation this holds the fragment the manager restored, not a new one.
     */
    private lateinit var fragment: DeviceMoreSettingFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_more_setting_activity)
        // Can be null when the DEVICE extra is missing; it is passed to setDevice as is.
        val device = intent.getParcelableExtra<Device>(BundleConst.DEVICE)
        // The fragment is taken before the savedInstanceState check, so finish always has an
        // initialized field to read; after recreation it is the one the manager restored.
        fragment = supportFragmentManager.findFragmentById(R.id.container) as? DeviceMoreSettingFragment ?: DeviceMoreSettingFragment.newInstance().setDevice(device)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment)
                .commitNow()
        }
    }

    override fun finish() {
        // Without changes no result is set, so the caller gets the default Activity result,
        // RESULT_CANCELED.
        if (fragment.hasChange) {
            val intent = Intent()
            intent.putExtra(BundleConst.DEVICE_NAME, fragment.deviceName)
            setResult(Activity.RESULT_OK, intent)
        }
        super.finish()
    }
}
