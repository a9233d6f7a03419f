/*
 * Hosts TeleconferenceFragment, attaching it only on first creation, since after recreation the
 * fragment manager restores the fragment itself.
 */
package com.renromex.helmetclient.ui.device

import android.os.Bundle
import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseActivity
import com.renromex.helmetclient.ui.device.teleconference.TeleconferenceFragment

class TeleconferenceActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.teleconference_activity)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, TeleconferenceFragment.newInstance())
                .commitNow()
        }
    }
}
