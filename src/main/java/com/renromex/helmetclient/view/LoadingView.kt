/*
 * Switches one overlay between a loading state (progress bar with optional text) and an empty
 * state (icon with text); both states share a single TextView. Styling comes from XML attributes
 * read in initAttr, which must run before initView applies them to the inflated loading_view
 * children. showLoading, showEmpty, hideEmptyImg and hideView each set the visibility of the whole
 * view and its children. showLoading sets isShowing to true, and showEmpty and hideView set it to
 * false. Because the text setters write the same TextView, the last call decides which string is
 * shown.
 */
package com.renromex.helmetclient.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.renromex.helmetclient.R
import com.dorreria.LoadingEvent

/**
 * 空布局View
 */
class LoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), LoadingEvent {

    // 空提示图标
    private var emptyImg = 0
    // 空提示文字
    private var emptyText: String? = ""
    // 字体颜色
    private var textColor = 0
    // 字体大小
    private var textSize = 15f

    private var emptyIv: ImageView? = null
    private var emptyTv: TextView? = null

    private var loading: ProgressBar? = null
    // 显示进度条的图片
    private var loadingImg: Drawable? = null
    // 加载文字
    private var loadingText: String? = ""
    // 字体距离图标顶部位置
    private var marginTop = 0

    var isShowing = false

    init {
        initAttr(context, attrs, defStyleAttr)
        initView(context)
    }

    /**
     * 获取xml中的相关参数值
     *
     * @param context      Context
     * @param attrs        AttributeSet
     * @param defStyleAttr Int
     */
    private fun initAttr(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val array =
            context.obtainStyledAttributes(attrs, R.styleable.LoadingView, defStyleAttr, 0)
        // With no attribute set, the empty icon defaults to icon_null_device.
        emptyImg = array.getResourceId(R.styleable.LoadingView_emptyImg, R.mipmap.icon_null_device)
        loadingImg = array.getDrawable(R.styleable.LoadingView_loadingImg)
        // This is read as a plain float and later applied through setTextSize(float), which treats
        // the value as sp.
        textSize = array.getFloat(R.styleable.LoadingView_emptyTextSize, 15f)
        textColor = array.getColor(
            R.styleable.LoadingView_emptyTextColor, resources.getColor(
                R.color.c999999
            )
        )
        // getString returns null when the attribute is absent, so these fields can be null; the
        // TextUtils.isEmpty checks treat null the same as an empty string.
        emptyText = array.getString(R.styleable.LoadingView_emptyText)
        loadingText = array.getString(R.styleable.LoadingView_loadingText)
        // The fallback is 15dp converted to pixels for the current density, for example 30px at
        // density 2.0; toInt truncates any fraction.
        marginTop = array.getDimensionPixelSize(
            R.styleable.LoadingView_textMarginTop,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 15f,
                resources.displayMetrics
            ).toInt()
        )
        array.recycle()
    }

    /** 初始化view  */
    private fun initView(context: Context) {
        // A clickable overlay consumes touches, so they do not fall through to views beneath it,
        // and taps reach the listener set by setClickListener.
        isClickable = true
        val view = LayoutInflater.from(context).inflate(R.layout.loading_view, this)
        emptyIv = view.findViewById<ImageView>(R.id.empty_iv)
        emptyTv = view.findViewById<TextView>(R.id.empty_tv)
        loading = view.findViewById<ProgressBar>(R.id.loading_bar)
        // A resource id of 0 means no image, so the call is skipped.
        if (emptyImg > 0) emptyIv!!.setImageResource(emptyImg)
        if (loadingImg != null) {
            loading!!.setIndeterminate(false)
            loading!!.setIndeterminateDrawable(loadingImg)
        }
        emptyTv!!.setTextColor(textColor)
        emptyTv!!.setTextSize(textSize)
        // The cast requires empty_tv's parent in loading_view to be a LinearLayout; otherwise it
        // throws ClassCastException.
        val params = emptyTv!!.layoutParams as LinearLayout.LayoutParams
        params.topMargin = marginTop
        emptyTv!!.layoutParams = params
    }

    /**
     * 设置重加载点击事件
     *
     * @param listener OnClickListener
     */
    fun setClickListener(listener: OnClickListener) {
        setOnClickListener(listener)
    }

    override fun showLoading() {
        isShowing = true
        visibility = VISIBLE
        emptyIv!!.visibility = GONE
        loading!!.visibility = VISIBLE
        // The loading text reuses the empty-state TextView; with no loading text the caption is
        // hidden so that no empty-state text stays on screen.
        if (TextUtils.isEmpty(loadingText)) {
            emptyTv!!.visibility = GONE
        } else {
            emptyTv!!.visibility = VISIBLE
            emptyTv!!.text = loadingText
        }
    }

    override fun dismiss() {
        hideView()
    }

    fun hideView() {
        isShowing = false
        visibility = GONE
    }

    /**
     * 隐藏空标志，但是显示文字
     */
    fun hideEmptyImg() {
        visibility = VISIBLE
        loading!!.visibility = GONE
        emptyIv!!.visibility = GONE
        if (TextUtils.isEmpty(emptyText)) {
            emptyTv!!.visibility = GONE
        } else {
            emptyTv!!.visibility = VISIBLE
            emptyTv!!.text = emptyText
        }
    }

    fun showEmpty() {
        isShowing = false
        visibility = VISIBLE
        loading!!.visibility = GONE
        emptyIv!!.visibility = VISIBLE
        emptyTv!!.visibility = VISIBLE
        // Unlike hideEmptyImg, this always shows the caption and falls back to the empty_str
        // resource when no text is set.
        if (TextUtils.isEmpty(emptyText)) {
            emptyTv!!.setText(R.string.empty_str)
        } else {
            emptyTv!!.text = emptyText
        }
    }

    /**
     * The stored text and the shared TextView are updated at once, even while the view is in the
     * loading state.
     */
    fun setEmptyText(emptyText: String) {
        this.emptyText = emptyText
        if (TextUtils.isEmpty(this.emptyText)) {
            emptyTv!!.visibility = GONE
        } else {
            emptyTv!!.visibility = VISIBLE
            emptyTv!!.text = this.emptyText
        }
    }

    fun setLoadingText(loadingText: String) {
        this.loadingText = loadingText
        if (TextUtils.isEmpty(this.loadingText)) {
            emptyTv!!.visibility = GONE
        } else {
            emptyTv!!.visibility = VISIBLE
            emptyTv!!.text = this.loadingText
        }
    }

    fun setEmptyTextColor(textColor: Int) {
        // This expects a color resource id, not a color value like the XML emptyTextColor
        // attribute; getColor resolves it and throws if the id is unknown.
        emptyTv!!.setTextColor(resources.getColor(textColor))
    }

    fun setEmptyTextSize(textSize: Float) {
        emptyTv!!.textSize = textSize
    }

    /** 设置空页面提示的图片  */
    fun setEmptyImg(emptyImg: Int) {
        emptyIv!!.setImageResource(emptyImg)
    }
}
