/*
 * Displays an image with a caption for empty states by inflating the empty_view layout into
 * itself; setters change the caption text and the image or its background.
 */
package com.renromex.helmetclient.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.renromex.helmetclient.R

class EmptyView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var mContext: Context? = null

    private var mEmptyIv: ImageView? = null

    private var mEmptyTv: TextView? = null

    /**
     * This is declared above the init block so it is already set when initView runs, because
     * property initializers and init blocks execute in source order.
     */
    private val mInflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        // Passing this as root attaches the inflated views as children, so the returned view is
        // this layout and the lookups search it.
        val view = mInflater.inflate(R.layout.empty_view, this)
        mEmptyTv = view.findViewById(R.id.empty_text_view)
        mEmptyIv = view.findViewById(R.id.empty_img_view)
    }

    fun setEmptyText(text: String) {
        mEmptyTv!!.text = text
    }

    fun setEmptyText(resId: Int) {
        mEmptyTv!!.setText(resId)
    }

    fun setEmptyImg(resId: Int) {
        mEmptyIv!!.setImageResource(resId)
    }

    fun setEmptyImgDrawable(drawable: Drawable) {
        mEmptyIv!!.setImageDrawable(drawable)
    }

    fun setEmptyImgBg(resId: Int) {
        mEmptyIv!!.setBackgroundResource(resId)
    }
}
