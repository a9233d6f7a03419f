/*
 * Shows an agreement page: the title comes from the intent, and the URL goes to an
 * AgreementFragment only on first creation, because the fragment keeps the URL in its arguments
 * across recreation.
 */
package com.renromex.helmetclient.ui.agreement

import android.os.Bundle
import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseActivity
import com.renromex.helmetclient.constant.BundleConst

class AgreementActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.agreement_activity)
        title = intent.getStringExtra(BundleConst.AGREEMENT_TITLE)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, AgreementFragment.newInstance().setWebUrl(intent.getStringExtra(BundleConst.AGREEMENT_URL) ?: ""))
                .commitNow()
        }
    }
}
