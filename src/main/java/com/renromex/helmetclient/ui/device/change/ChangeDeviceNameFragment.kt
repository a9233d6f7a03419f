/*
 * Edits a device's display name: the host sets the device number and current name, the view shows
 * them, and tapping save sends the trimmed new name through ChangeDeviceNameModel. When the model
 * reports success, the fragment returns the name to the calling activity with RESULT_OK and
 * finishes that activity.
 */
package com.renromex.helmetclient.ui.device.change

import android.app.Activity
import android.content.Intent
import android.os.Bundle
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
import com.renromex.helmetclient.constant.BundleConst
import com.util.toast.ToastUtils

class ChangeDeviceNameFragment : BaseFragment() {
    private var deviceNo=""
    private var deviceName=""

    /**
     * Must be called before initView runs, since the value is only copied into the label there.
     */
    fun setDeviceNo(deviceNo: String){
        this.deviceNo=deviceNo
    }

    fun setDeviceName(deviceName: String){
        this.deviceName=deviceName
    }

    private lateinit var viewModel: ChangeDeviceNameModel

    companion object {
        fun newInstance() = ChangeDeviceNameFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewModel=ViewModelProviders.of(this)[ChangeDeviceNameModel::class.java]
        // Only a true value acts. The returned name is read again from the field at that moment
        // and trimmed, as the save handler does.
        viewModel.changeResult.observe(viewLifecycleOwner, Observer {
            if(it){
                var intent= Intent()
                intent.putExtra(BundleConst.DEVICE_NAME, requireView().findViewById<EditText>(R.id.name_et).text.toString().trim())
                requireActivity().setResult(Activity.RESULT_OK,intent)
                requireActivity().finish()
            }
        })
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun layoutId(): Int {
        return R.layout.change_device_name_fragment
    }

    override fun initView() {
        requireView().findViewById<TextView>(R.id.no_tv).text=deviceNo
        requireView().findViewById<EditText>(R.id.name_et).setText(deviceName)
        // Puts the cursor at the end of the name but never past index 12: a 5-character name puts
        // it at 5, a 15-character name at 12.
        requireView().findViewById<EditText>(R.id.name_et).setSelection(if (deviceName.length<=12) deviceName.length else 12)
    }

    override fun initLis() {
        requireView().findViewById<Button>(R.id.save_btn).setOnClickListener {
            val deviceName=requireView().findViewById<EditText>(R.id.name_et).text.toString().trim()
            // A blank or whitespace-only entry shows a prompt and sends no request.
            if (deviceName.isEmpty()){
                ToastUtils.show(R.string.please_enter_the_device_name)
            }else{
                viewModel.updateDeviceName(deviceName,deviceNo)
            }
        }
    }



}
