/*
 * Joins a device to one Wi‑Fi network. The caller supplies the device number and network through
 * the chaining setters before showing the fragment, and the user types a password. The connect
 * button copies that password into the network object and hands both to an activity-scoped
 * WifiConnectViewModel. The fragment then watches connectStatus, closing the activity on true and
 * showing a password error on false. Cancel simply closes the activity.
 */
package com.renromex.helmetclient.ui.device.wifi

import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseFragment
import com.renromex.helmetclient.database.WifiCatalog
import com.util.toast.ToastUtils

class WifiConnectFragment : BaseFragment() {

    companion object {

        fun newInstance(): WifiConnectFragment {
            return WifiConnectFragment()
        }

    }

    private lateinit var viewModel: WifiConnectViewModel

    private var pwdVisible = false

    private var deviceNum: String = ""

    private var wifiCatalog: WifiCatalog? = null

    /**
     * Returns this so the call can chain after newInstance and together with setWifiCatalog.
     */
    fun setDeviceNum(deviceNum: String): WifiConnectFragment {
        this.deviceNum = deviceNum
        return this
    }
    fun setWifiCatalog(wifiCatalog: WifiCatalog): WifiConnectFragment {
        this.wifiCatalog = wifiCatalog
        return this
    }

    override fun initViewModel() {
        // The view model is scoped to the activity, so this instance and its connectStatus are
        // shared with anything else in the same activity that uses it.
        viewModel = ViewModelProviders.of(requireActivity()).get(WifiConnectViewModel::class.java)
    }

    override fun layoutId(): Int {
        return R.layout.wifi_connect_fragment
    }


    override fun initLis() {
        requireView().findViewById<TextView>(R.id.cancel_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                requireActivity().finish()
            }

        })

        requireView().findViewById<TextView>(R.id.connect_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // wifiCatalog must be set by setWifiCatalog before this tap, or the !! throws. The
                // password is written into the same object the caller passed in, so that object
                // changes too.
                wifiCatalog!!.password = requireView().findViewById<EditText>(R.id.pwd_et).text.toString()
                viewModel.connectWifi(deviceNum, wifiCatalog!!)
            }

        })

        requireView().findViewById<ImageView>(R.id.pwd_visibility_iv).setOnClickListener {
            // Each tap flips the flag; after the input type is replaced, the cursor is moved back
            // to the end of the text.
            pwdVisible = !pwdVisible
            if (pwdVisible){//显示输入的密码
                requireView().findViewById<EditText>(R.id.pwd_et).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                requireView().findViewById<ImageView>(R.id.pwd_visibility_iv).setImageResource(R.mipmap.icon_pwd_invisible)
                requireView().findViewById<EditText>(R.id.pwd_et).setSelection(requireView().findViewById<EditText>(R.id.pwd_et).text.length)
            }else{//不显示输入的密码
                requireView().findViewById<EditText>(R.id.pwd_et).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                requireView().findViewById<ImageView>(R.id.pwd_visibility_iv).setImageResource(R.mipmap.icon_pwd_visible)
                requireView().findViewById<EditText>(R.id.pwd_et).setSelection(requireView().findViewById<EditText>(R.id.pwd_et).text.length)
            }
        }

        requireView().findViewById<EditText>(R.id.pwd_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The button is selected only while the field holds text; this does not block
                // clicks, so an empty password can still be sent.
                requireView().findViewById<TextView>(R.id.connect_btn).isSelected = s != null && !TextUtils.isEmpty(s.toString())
            }

        })
    }

    override fun initData() {
        viewModel.connectStatus.observe(viewLifecycleOwner, Observer {
            if (it)requireActivity().finish()
            else ToastUtils.show(R.string.enter_pwd_error)
        })
    }
}
