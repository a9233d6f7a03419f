/*
 * Hosts one ComboGoodsFragment in R.id.container and passes it the device number from the intent.
 * The fragment is added only on first creation. After recreation, the restored fragment is found
 * by container id and given the number again.
 */
package com.renromex.helmetclient.ui.device

import android.os.Bundle
import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseActivity
import com.renromex.helmetclient.constant.BundleConst
import com.renromex.helmetclient.ui.device.combo.ComboGoodsFragment

class ComboGoodsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.combo_goods_activity)
        // A missing extra becomes an empty string, so the fragment always gets a non-null device
        // number.
        val deviceNum = intent.getStringExtra(BundleConst.DEVICE_NUM) ?: ""
        // A null savedInstanceState means first creation; otherwise the manager has already
        // restored a fragment and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, ComboGoodsFragment.newInstance().setDeviceNum(deviceNum))
                .commitNow()
        } else {
            // The fragment the system restored lost what its setter held.
            (supportFragmentManager.findFragmentById(R.id.container) as ComboGoodsFragment).setDeviceNum(deviceNum)
        }
    }
}
