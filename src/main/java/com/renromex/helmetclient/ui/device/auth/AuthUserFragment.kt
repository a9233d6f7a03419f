/*
 * Shows one found user's avatar, nickname and mobile number and, when the bind button is tapped,
 * asks the server to authorize that user on a device. The user and device id come from the
 * fragment arguments filled by the chained setters. The view model's authResult drives the exit:
 * it shows a success toast, returns RESULT_OK to the host activity and finishes it.
 */
package com.renromex.helmetclient.ui.device.auth

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseFragment
import com.renromex.helmetclient.constant.BundleConst
import com.renromex.helmetclient.database.User
import com.util.glide.ImageLoadCouplingUtil
import com.util.toast.ToastUtils

class AuthUserFragment : BaseFragment() {

    companion object {
        fun newInstance() = AuthUserFragment()
    }

    /**
     * Read from the arguments on every access rather than cached, so it reflects the latest setter
     * call; it is null when no user was set.
     */
    private val user: User? get() = arguments?.getParcelable(BundleConst.USER)

    /**
     * Falls back to an empty string when no device id was set, and that empty id is then sent as
     * is.
     */
    private val deviceId get() = arguments?.getString(BundleConst.DEVICE_ID) ?: ""

    /**
     * Both setters return this so they can be chained after newInstance(). They must run before
     * the fragment is added; the values are kept in the arguments, so a fragment the system
     * recreates still has them for initData and initLis.
     */
    fun setUser(user: User?) : AuthUserFragment{
        arguments = (arguments ?: Bundle()).apply { putParcelable(BundleConst.USER, user) }
        return this
    }

    fun setDeviceId(deviceId : String) : AuthUserFragment{
        arguments = (arguments ?: Bundle()).apply { putString(BundleConst.DEVICE_ID, deviceId) }
        return this
    }

    private lateinit var viewModel: AuthUserModel

    override fun layoutId(): Int {
        return R.layout.auth_user_fragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewModel = ViewModelProviders.of(this).get(AuthUserModel::class.java)
        // Any value posted here is treated as success, and AuthUserModel only ever posts true.
        viewModel.authResult.observe(viewLifecycleOwner, Observer {
            ToastUtils.show(getString(R.string.auth_succeed))
            requireActivity().setResult(Activity.RESULT_OK)
            requireActivity().finish()
        })
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun initData() {
        user?.let {
            ImageLoadCouplingUtil.getInstance().loadImage(it.avatarUrl, requireView().findViewById<ImageView>(R.id.head_iv))
            requireView().findViewById<TextView>(R.id.name_tv).text = it.nickName
            requireView().findViewById<TextView>(R.id.phone_tv).text = it.mobile
        }
    }


    override fun initLis() {
        requireView().findViewById<TextView>(R.id.bind_tv).setOnClickListener {
            // With no user set, the request goes out with an empty user id.
            viewModel.auth(deviceId, user?.userId ?: "")
        }
    }
}
