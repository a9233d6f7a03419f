/*
 * Hosts UseAnalyseFragment for the device number taken from the intent, giving that number to a
 * new fragment or to the one restored after recreation.
 */
package com.renromex.helmetclient.ui.device

import android.os.Bundle
import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseActivity
import com.renromex.helmetclient.constant.BundleConst
import com.renromex.helmetclient.ui.device.analyse.UseAnalyseFragment

class UseAnalyseActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.use_analyse_activity)
        // A missing extra becomes an empty number, which is still passed to the fragment.
        val deviceNum = intent.getStringExtra(BundleConst.DEVICE_NUM) ?: ""
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.container,
                    UseAnalyseFragment.newInstance().setDeviceNum(deviceNum)
                )
                .commitNow()
        } else {
            // The fragment the system restored lost what its setter held.
            (supportFragmentManager.findFragmentById(R.id.container) as UseAnalyseFragment).setDeviceNum(deviceNum)
        }
    }
}
