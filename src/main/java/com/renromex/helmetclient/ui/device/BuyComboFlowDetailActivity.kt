/*
 * Hosts BuyComboFlowDetailFragment for the device number from the intent, which is empty when the
 * extra is missing. The number reaches the fragment through its setter on first creation and again
 * on recreation.
 */
package com.renromex.helmetclient.ui.device

import android.os.Bundle
import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseActivity
import com.renromex.helmetclient.constant.BundleConst
import com.renromex.helmetclient.ui.device.combo.BuyComboFlowDetailFragment

class BuyComboFlowDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.buy_combo_flow_detail_activity)
        val deviceNum = intent.getStringExtra(BundleConst.DEVICE_NUM) ?: ""
        // The recreation branch casts the container's fragment directly, so the container must
        // hold a BuyComboFlowDetailFragment.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, BuyComboFlowDetailFragment.newInstance().setDeviceNum(deviceNum))
                .commitNow()
        } else {
            // The fragment the system restored lost what its setter held.
            (supportFragmentManager.findFragmentById(R.id.container) as BuyComboFlowDetailFragment).setDeviceNum(deviceNum)
        }
    }
}
