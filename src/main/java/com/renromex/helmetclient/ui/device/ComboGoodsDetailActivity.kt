/*
 * Hosts one ComboGoodsDetailFragment in R.id.container, titled with the COMBO_NAME extra and given
 * the combo id and device number from the intent. It is added once on first creation and
 * reconfigured after recreation. When a child screen launched with request code 10011 returns
 * RESULT_OK, this screen also returns RESULT_OK and closes.
 */
package com.renromex.helmetclient.ui.device

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseActivity
import com.renromex.helmetclient.constant.BundleConst
import com.renromex.helmetclient.ui.device.combo.ComboGoodsDetailFragment

class ComboGoodsDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.combo_goods_detail_activity)
        title = intent.getStringExtra(BundleConst.COMBO_NAME)
        // Without the COMBO_ID extra the id is 0L, and that value is still passed to setComboId.
        val id = intent.getLongExtra(BundleConst.COMBO_ID, 0L)
        val deviceNum = intent.getStringExtra(BundleConst.DEVICE_NUM) ?: ""
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.container,
                    ComboGoodsDetailFragment.newInstance().setComboId(id).setDeviceNum(deviceNum)
                )
                .commitNow()
        } else {
            // The fragment the system restored lost what its setters held.
            (supportFragmentManager.findFragmentById(R.id.container) as ComboGoodsDetailFragment).setComboId(id).setDeviceNum(deviceNum)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, or a cancelled result, leaves this screen open.
        if (requestCode == 10011 && resultCode == Activity.RESULT_OK) {
            // Propagating RESULT_OK means the activity that opened this screen also sees success.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
