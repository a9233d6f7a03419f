/*
 * Hosts the login screen. A launcher relaunch into a task that already has activities closes at
 * once. Otherwise the activity sets the layout, clears the toolbar and adds a LoginFragment.
 */
package com.renromex.helmetclient.ui.login

import android.content.Intent
import android.os.Bundle

import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseActivity
import com.util.ActivityUtils

class LoginActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {

        // Relaunching from the launcher while this task already has other activities would stack a
        // second login screen; finishing before setContentView avoids inflating anything.
        if (!isTaskRoot && intent != null) {
            val intent = intent
            val action = intent.action
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                // super.onCreate is still required before finishing, since Android throws if
                // onCreate returns without it.
                super.onCreate(savedInstanceState)
                finish()
                return
            }
        }

        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity)
        toolbar.setNavigationIcon(null)
        title = ""
        // After recreation the fragment manager restores the existing fragment, so only a fresh
        // start adds one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, LoginFragment.newInstance())
                .commitNow()
        }
    }

    override fun onBackPressed() {
        ActivityUtils.finishAllActivities()
        Thread.sleep(200)
        super.onBackPressed()
    }
}
