/*
 * Hosts BuyComboFlowFragment for the device number in the intent and adds a menu that opens
 * BuyComboFlowDetailActivity for the same number. Callers launch it through the companion helpers,
 * which put the number under BundleConst.DEVICE_NUM.
 */
package com.renromex.helmetclient.ui.device

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseActivity
import com.renromex.helmetclient.constant.BundleConst
import com.renromex.helmetclient.ui.device.combo.BuyComboFlowFragment

class BuyComboFlowActivity : BaseActivity() {

    companion object {
        fun startActivity(context: Context, deviceNum: String) {
            context.startActivity(Intent(context, BuyComboFlowActivity::class.java).putExtra(BundleConst.DEVICE_NUM, deviceNum))
        }

        /**
         * The caller's request code comes back to its onActivityResult when this activity
         * finishes.
         */
        fun startActivityForResult(context: Activity, deviceNum: String, code: Int) {
            context.startActivityForResult(Intent(context, BuyComboFlowActivity::class.java).putExtra(BundleConst.DEVICE_NUM, deviceNum), code)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.buy_combo_flow_activity)
        val deviceNum = intent.getStringExtra(BundleConst.DEVICE_NUM) ?: ""
        // The recreation branch casts the container's fragment directly, so the container must
        // hold a BuyComboFlowFragment.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, BuyComboFlowFragment.newInstance().setDeviceNum(deviceNum))
                .commitNow()
        } else {
            // The fragment the system restored lost what its setter held.
            (supportFragmentManager.findFragmentById(R.id.container) as BuyComboFlowFragment).setDeviceNum(deviceNum)
        }
        // Any menu item click opens the detail screen with the same device number and returns true
        // to mark the click as handled.
        toolbar.setOnMenuItemClickListener {
            startActivity(Intent(this@BuyComboFlowActivity, BuyComboFlowDetailActivity::class.java).putExtra(BundleConst.DEVICE_NUM, deviceNum))
            true
        }
    }

    /**
     * Inflates flow_log_menu into the menu, then returns whatever the base implementation returns.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.flow_log_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }
}
