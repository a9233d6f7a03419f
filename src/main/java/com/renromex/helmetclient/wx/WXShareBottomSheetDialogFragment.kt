/*
 * A bottom sheet with two WeChat share buttons and a cancel button, which tells its host which
 * share target was tapped through onShareItemClickListener. The host must set the listener before
 * a share button is tapped. While the listener is null, share taps do nothing and the sheet stays
 * open. Otherwise the sheet dismisses itself first and then calls the matching callback. Cancel
 * always just dismisses.
 */
package com.renromex.helmetclient.wx

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.renromex.helmetclient.R

class WXShareBottomSheetDialogFragment : BottomSheetDialogFragment() {
    /**
     * attachToRoot is false because the dialog fragment attaches the returned view itself.
     */
    override fun onCreateView( inflater:LayoutInflater, container:ViewGroup?, savedInstanceState:Bundle?):View{
        return inflater.inflate(R.layout.wx_share_bottom_sheet,container,false)
    }

    override fun onViewCreated( view:View,savedInstanceState:Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.wx_session).setOnClickListener {
            //通知回调事件
            if (onShareItemClickListener != null){
                dismiss()
                onShareItemClickListener?.onWxSessionClick()
            }

        }
        view.findViewById<View>(R.id.wx_timeline).setOnClickListener {
            //通知回调事件
            if (onShareItemClickListener != null){
                dismiss()
                onShareItemClickListener?.onWxTimeLineCLick()
            }

        }
        view.findViewById<View>(R.id.cancel).setOnClickListener {
            dismiss()
        }
    }

    var onShareItemClickListener : OnShareItemClickListener ?= null

    interface OnShareItemClickListener{
        fun onWxSessionClick()
        fun onWxTimeLineCLick()
        fun onQQClick()
    }
}
