package com.renromex.helmetclient.ui.agreement

import android.os.Bundle
import android.webkit.WebView
import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseFragment
import com.renromex.helmetclient.constant.BundleConst

class AgreementFragment : BaseFragment() {
    /** Kept in the arguments, so a fragment rebuilt from saved state still has it. */
    private var url: String
        get() = arguments?.getString(BundleConst.AGREEMENT_URL) ?: ""
        set(value) { arguments = Bundle().apply { putString(BundleConst.AGREEMENT_URL, value) } }
    companion object {
        fun newInstance() = AgreementFragment()
    }

    /**
     * Returns this so it can chain onto newInstance().
     */
    fun setWebUrl(url: String): AgreementFragment {
        this.url = url
        return this
    }

    override fun initView() {
        requireView().findViewById<WebView>(R.id.web_view).settings.run {
            javaScriptEnabled = true
            defaultTextEncodingName = "UTF-8"
        }
        // An empty url, from a missing extra, is passed to loadUrl as is.
        requireView().findViewById<WebView>(R.id.web_view).loadUrl(url)
    }

    override fun layoutId(): Int {
        return R.layout.agreement_fragment
    }
}
