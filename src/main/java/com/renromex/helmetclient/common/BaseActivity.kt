/*
 * Base activity that gives each screen a coroutine scope on the main thread and wires a shared
 * toolbar into whatever layout is set. Each setContentView overload calls the base version first
 * and then initToolbar, so the toolbar and title lookups only run once content exists. The
 * hiddenToolbar flag is read twice: in onCreate to drop the window title feature, and in
 * initToolbar to hide or set up the toolbar. The status bar helpers rewrite window flags and
 * systemUiVisibility, and each assignment to systemUiVisibility replaces the flags set by earlier
 * calls rather than adding to them. The scope is cancelled in onDestroy.
 */
package com.renromex.helmetclient.common

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.renromex.helmetclient.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

open class BaseActivity : AppCompatActivity(), CoroutineScope {

    /**
     * Assigned in initToolbar from R.id.tool_bar. As a non-null lateinit it throws if read before
     * setContentView, and every content layout must contain that view even when the toolbar is
     * hidden.
     */
    protected lateinit var toolbar: Toolbar
    /**
     * Custom title view inside the toolbar. It stays null until setContentView runs, or when the
     * layout has no R.id.toolbar_title_tv, so every write goes through ?.
     */
    private var titleTv: TextView? = null
    //隐藏toolbar
    private var hiddenToolbar = false

    protected fun getTitleTv(): TextView? {
        return titleTv
    }

    protected fun setTitleTv(titleTv: TextView?) {
        this.titleTv = titleTv
    }

    protected fun getHiddenToolbar(): Boolean {
        return hiddenToolbar
    }

    //onCreate之前设置
    protected fun setHiddenToolbar(hiddenToolbar: Boolean) {
        this.hiddenToolbar = hiddenToolbar
    }

    /**
     * Scope with a supervisor job on Dispatchers.Main that backs coroutineContext, so coroutines
     * launched from subclasses run on the UI thread until onDestroy cancels it.
     */
    private val mainScope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is added, which is why this check
        // runs ahead of super.onCreate and why setHiddenToolbar has to be called before it.
        if(hiddenToolbar){
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        super.onCreate(savedInstanceState)
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        initToolbar()
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        initToolbar()
    }

    override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        super.setContentView(view, params)
        initToolbar()
    }

    private fun initToolbar() {
        toolbar = findViewById(R.id.tool_bar)
        titleTv = findViewById(R.id.toolbar_title_tv)
        if (hiddenToolbar) {
            toolbar.visibility = View.GONE //隐藏Toolbar
        } else {
            titleTv?.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
            toolbar.visibility = View.VISIBLE   //显示Toolbar
            // Clears the toolbar's built-in title so only the custom TextView shows text.
            toolbar.title = ""
            // title here is the activity's stored title, normally its label, because the
            // overridden setTitle below writes only to the TextView and never reaches the base
            // class. An empty title leaves the layout's own text in place.
            if (!TextUtils.isEmpty(title)) {
                titleTv?.text = title
            }
            setSupportActionBar(toolbar)
            // Tapping the navigation icon finishes this activity.
            toolbar.setNavigationOnClickListener {
                finish()
            }
        }
    }

    override fun setTitle(title: CharSequence?) {
        // Only the custom TextView is updated. Before setContentView titleTv is null, so the call
        // has no effect, and the toolbar's own title stays empty.
        titleTv?.text = title
    }

    override fun setTitle(titleId: Int) {
        titleTv?.text = getString(titleId)
    }


    /**
     * 设置透明状态栏
     */
    protected fun setTransparentStatusBar() {
        // statusBarColor and navigationBarColor exist from API 21, so older devices skip the whole
        // body.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            val decorView = window.decorView
            //设置全屏和导航，覆盖在状态栏和导航栏上
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

            //设置全屏显示 +状态栏浅色模式
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)

            //设置状态栏、导航栏颜色透明
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = this.resources.getColor(R.color.no_color)
            window.navigationBarColor = Color.TRANSPARENT
        }
    }

    /**
     * 设置原生状态栏字体颜色
     * @param dark
     */
    protected fun setAndroidNativeLightStatusBar(activity: BaseActivity, dark: Boolean) {
        // Acts on the window of the activity passed in, which need not be this one. The assignment
        // replaces every visibility flag set before it.
        val decor = activity.window.decorView;
        // Passing true requests the light status bar appearance, which draws dark status bar
        // icons. Passing false drops it and keeps only the stable fullscreen layout.
        if (dark) {
            decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; //全屏
        } else {
            decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
    }

    /**
     * color is a color resource id, not an ARGB value, because it is passed to resources.getColor.
     * For example, setStatusBarColor(R.color.white) resolves that resource and then takes the
     * dark-icon branch.
     */
    fun setStatusBarColor(color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            val decorView = window.decorView

            //设置全屏和导航，覆盖在状态栏和导航栏上
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

            //设置全屏显示
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)

            //设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = this.resources.getColor(color)

            //状态栏字体色
            if (color == R.color.white) {
                setAndroidNativeLightStatusBar(true)
            } else {
                setAndroidNativeLightStatusBar(false)
            }

            window.navigationBarColor = Color.TRANSPARENT
        }

    }

    /**
     * Same window setup as setStatusBarColor, but the status bar color and the icon flags are left
     * unchanged.
     */
    private fun setDefaultStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            val decorView = window.decorView

            //设置全屏和导航，覆盖在状态栏和导航栏上
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

            //设置全屏显示
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
            //绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.navigationBarColor = Color.TRANSPARENT
        }
    }


    private fun setAndroidNativeLightStatusBar(dark: Boolean) {
        val decor = window.decorView
        if (dark) {
            // Below API 23 a dark request leaves systemUiVisibility untouched, because the light
            // status bar flag does not exist there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        } else {
            decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }

        // The first child of the content frame is the root of the layout given to setContentView,
        // and getChildAt returns null before that. fitsSystemWindows = dark keeps that root below
        // the status bar in the white case and lets it draw underneath otherwise.
        val contentView = findViewById(android.R.id.content) as ViewGroup
        val rootView = contentView.getChildAt(0)
        rootView?.fitsSystemWindows = dark
    }

    override fun onDestroy() {
        super.onDestroy()
        // cancel() cancels the Job in coroutineContext, that is mainScope's, so coroutines
        // launched from this activity stop with it.
        cancel()
    }

    override val coroutineContext: CoroutineContext
        get() = mainScope.coroutineContext

}
