/*
 * A screen that binds a device number to a name the user enters. The number is passed in through
 * setDeviceNo and shown by initView. The button handler trims the name, rejects an empty one with
 * a toast, and otherwise hands both values to AddDeviceModel.bind. When bindResult becomes true,
 * the host activity sets RESULT_OK and closes. initView, initLis and layoutId are overrides of
 * BaseFragment.
 */
package com.renromex.helmetclient.ui.device.add

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseFragment
import com.util.toast.ToastUtils

class AddDeviceFragment : BaseFragment() {

    /**
     * The number starts empty. If setDeviceNo is never called, bind sends an empty number.
     */
    private var deviceNo: String = ""

    fun setDeviceNo(deviceNo: String) {
        this.deviceNo = deviceNo
    }

    private lateinit var viewModel: AddDeviceModel


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view model is scoped to this fragment, so it is kept across configuration changes of
        // the fragment.
        viewModel = ViewModelProviders.of(this).get(AddDeviceModel::class.java)
        // Tying the observer to viewLifecycleOwner stops delivery once the view is destroyed. A
        // false value does nothing, and a null value would throw at the !!.
        viewModel.bindResult.observe(viewLifecycleOwner,
            object : Observer<Boolean> {
                override fun onChanged(aBoolean: Boolean?) {
                    if (aBoolean!!) {
                        requireActivity().setResult(Activity.RESULT_OK)
                        requireActivity().finish()
                    }
                }

            })
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun initView() {
        val textView: TextView = requireView().findViewById(R.id.no_tv)
        textView.text = deviceNo
    }

    override fun initLis() {
        requireView().findViewById<Button>(R.id.add_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val deviceName: EditText = requireView().findViewById(R.id.name_et)
                val deviceNameStr = deviceName.text.toString().trim()
                // The emptiness check runs on the trimmed text, so a name made only of spaces is
                // rejected too.
                if (TextUtils.isEmpty(deviceNameStr)) {
                    ToastUtils.show(R.string.please_enter_the_device_name)
                    return
                }
                viewModel.bind(deviceNo, deviceNameStr)
            }
        })
    }

    override fun layoutId(): Int {
        return R.layout.add_device_fragment
    }

    companion object {
        fun newInstance() = AddDeviceFragment()
    }
}
