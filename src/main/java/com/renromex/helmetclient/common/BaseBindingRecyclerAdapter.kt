/*
 * Generic RecyclerView adapter that inflates each row from getLayoutId through data binding and
 * passes the binding, the item and the position to the subclass's bindViewHolder. Each holder
 * keeps its own binding, so binding always works on that row's views.
 */
package com.renromex.helmetclient.common

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

abstract class BaseBindingRecyclerAdapter<T : ViewDataBinding?, E>(protected var context: Context, protected var datas: List<E>?) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
    protected var inflater: LayoutInflater?
    protected var binding: T? = null
    var itemClickListener: RecycleViewOnItemClickListener<E>? = null

    @LayoutRes
    abstract fun getLayoutId(): Int
    abstract fun bindViewHolder(binding: T?, item: E, position: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (getLayoutId() <= 0) {
            throw RuntimeException("layoutId not found")
        }
        // The binding field keeps only the most recent inflation. onBindViewHolder reads the
        // holder's own binding instead.
        binding = DataBindingUtil.inflate(inflater!!, getLayoutId(), parent, false)
        return RecyclerViewHolder(binding!!)
    }

    override fun getItemCount(): Int {
        // A null list counts as empty. onBindViewHolder assumes a non-null list, because
        // RecyclerView only binds positions below this count.
        return if (datas == null) 0 else datas!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binding = (holder as RecyclerViewHolder<*>).binding as T
        bindViewHolder(binding, datas!![position], position)
    }

    private inner class RecyclerViewHolder<B : ViewDataBinding?>(
            var binding: B) : RecyclerView.ViewHolder(binding!!.root)

    init {
        this.datas = datas
        inflater = LayoutInflater.from(context)
    }
}
