/*
 * Base fragment that inflates layoutId() as its root view and runs four optional setup hooks once
 * that view exists. It also provides a main-thread coroutine scope that is cancelled in onDestroy.
 * Helpers switch a list between its RecyclerView and a LoadingView placeholder, and close a
 * refresh layout's pull-to-refresh and load-more states.
 */
package com.renromex.helmetclient.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.renromex.helmetclient.view.LoadingView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

abstract class BaseFragment : Fragment(),CoroutineScope {
    protected lateinit var  contentView: View //Fragment的内容view
    private val mainScope = MainScope()

    @LayoutRes
    abstract fun layoutId(): Int
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        contentView = inflater.inflate(layoutId(), container, false)
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The hooks run in a fixed order (view model, views, data, listeners) after the view
        // exists, so initView can use contentView and listeners are attached last.
        initViewModel()
        initView();
        initData();
        initLis();
    }

    protected open fun initViewModel() {}
    protected open fun initView() {};
    protected open fun initData() {};
    protected open fun initLis() {};

    /**
     * 显示空布局
     */
    protected open fun showEmpty(recyclerView: RecyclerView, loadingView: LoadingView, isShow: Boolean = true) {
        if (isShow) {
            recyclerView.visibility = View.GONE
            loadingView.showEmpty()
        } else {
            loadingView.hideView()
            recyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * 刷新停止
     */
    protected open fun stopRefresh(refreshLayout: RefreshLayout) {
        // Both are finished so one call ends whichever of refresh or load-more was in progress.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The scope ends at fragment destroy, not view destroy, so coroutines keep running between
        // onDestroyView and onDestroy.
        cancel()
    }

    override val coroutineContext: CoroutineContext
        get() = mainScope.coroutineContext
}
