/*
 * Inflates the dialog_common layout into this LinearLayout and offers chainable setters that fill
 * in a title, a message, and the text and colour of two buttons, each returning the same view so
 * calls can be strung together. The title and message setters hide their view when given an empty
 * string or a resource id of zero or less. The button text setters ignore an empty string. Clicks
 * on the two buttons go through onClick to the registered MainDialogCallback, so nothing happens
 * on a click until setMainDialogCallback has been called.
 */
package com.renromex.helmetclient.view.dialog

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.renromex.helmetclient.R

class CommonDialogView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private var mTitleTv: TextView? = null
    private var mMsgTv: TextView? = null
    private var mSureTv: TextView? = null
    private var mCancelTv: TextView? = null
    private var mCallback: MainDialogCallback? = null
    private var mContext: Context? = null

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so the null fields
     * above are set first and initView then fills them; moving this block above the fields would
     * let the null initializers overwrite the found views.
     */
    init {
        initView(context)
    }

    private fun initView(context: Context) {
        // Passing this as the root attaches the inflated layout to this view, so the returned view
        // is this one and the four lookups search its children.
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_common, this)
        mTitleTv = contentView.findViewById(R.id.dialog_main_title_tv)
        mMsgTv = contentView.findViewById(R.id.dialog_main_message_tv)
        mSureTv = contentView.findViewById(R.id.dialog_main_sure_tv)
        mCancelTv = contentView.findViewById(R.id.dialog_main_cancel_tv)
        // This view is the listener for both buttons, and onClick tells them apart by comparing
        // the clicked view with the stored fields.
        mSureTv!!.setOnClickListener(this)
        mCancelTv!!.setOnClickListener(this)
    }

    fun setMainDialogCallback(callback: MainDialogCallback) {
        mCallback = callback
    }

    fun setTitle(title: String): CommonDialogView{
        if (!TextUtils.isEmpty(title)) {
            mTitleTv!!.visibility = View.VISIBLE
            mTitleTv!!.text = title
        } else mTitleTv!!.visibility = View.GONE
        return this
    }

    fun setTitle(resId: Int): CommonDialogView{
        // Only a positive id is shown, so setTitle(0) hides the title instead of loading a
        // resource.
        if (resId > 0) {
            mTitleTv!!.visibility = View.VISIBLE
            mTitleTv!!.setText(resId)
        } else mTitleTv!!.visibility = View.GONE
        return this
    }

    fun setTitleColor(color: Int): CommonDialogView{
        mTitleTv!!.setTextColor(color)
        return this
    }

    fun setMessage(msg: String): CommonDialogView{
        if (!TextUtils.isEmpty(msg)) {
            mMsgTv!!.visibility = View.VISIBLE
            mMsgTv!!.text = msg
        } else mMsgTv!!.visibility = View.GONE
        return this
    }

    fun setPositionText(text: String): CommonDialogView{
        if (!TextUtils.isEmpty(text)) mSureTv!!.text = text
        return this
    }

    fun setPositionText(resId: Int): CommonDialogView{
        // Unlike the String overload and setTitle(Int), the id is passed straight to setText
        // without a check.
        mSureTv!!.setText(resId)
        return this
    }

    fun setPositionTextColor(color: Int): CommonDialogView{
        mSureTv!!.setTextColor(color)
        return this
    }

    fun setNetiveText(text: String): CommonDialogView{
        if (!TextUtils.isEmpty(text)) mCancelTv!!.text = text
        return this
    }

    fun setNetiveText(resId: Int): CommonDialogView{
        mCancelTv!!.setText(resId)
        return this
    }

    fun setNetiveTextColor(color: Int): CommonDialogView{
        mCancelTv!!.setTextColor(color)
        return this
    }

    fun setMessage(resId: Int): CommonDialogView{
        if (resId > 0) {
            mMsgTv!!.visibility = View.VISIBLE
            mMsgTv!!.setText(resId)
        } else mMsgTv!!.visibility = View.GONE
        return this
    }

    fun setMessageColor(color: Int): CommonDialogView{
        mMsgTv!!.setTextColor(color)
        return this
    }

    override fun onClick(v: View) {
        // Clicks on any other view are ignored, and with no callback set, mCallback?. makes both
        // branches do nothing.
        if (v == mSureTv) {
            mCallback?.sure()
        } else if (v == mCancelTv) {
            mCallback?.cancel()
        }
    }

    interface MainDialogCallback {
        fun cancel()
        fun sure()
    }
}
