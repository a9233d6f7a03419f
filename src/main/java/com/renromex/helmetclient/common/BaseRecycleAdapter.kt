/*
 * Single-layout RecyclerView adapter: every row inflates getLayoutId() and is filled by the
 * subclass's convertContentView with the item at that position. update swaps the list and redraws
 * all rows. The click listeners and selectItem are only stored here, for subclasses to use.
 */
package com.renromex.helmetclient.common

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecycleAdapter<T>(context: Context, list: List<T>) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
    var list: List<T>?
        protected set
    protected var context: Context
    protected val inflater: LayoutInflater
    /**
     * Nothing in this class reads this listener, childClickListener or selectItem.
     */
    var itemClickListener // 条目点击事件
            : RecycleViewOnItemClickListener<T>? = null
    var childClickListener // 条目内部的view事件,点击
            : RecycleViewOnChildClickListener<T>? = null
    var selectItem: T? = null //选中item

    @LayoutRes
    abstract fun getLayoutId(): Int

    override fun getItemCount(): Int {
        return if (list == null) 0 else list!!.size
    }

    fun getObject(position: Int): T? {
        // Throws if list is null or the position is out of range.
        return list!![position]
    }

    abstract fun convertContentView(convertView: View, item: T?, position: Int)
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return ViewHolder(inflater.inflate(getLayoutId(), parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        convertContentView(
            holder.itemView,
            list?.get(position),
            position
        )
    }

    fun update(datas: List<T>) {
        // Replaces the list reference and redraws every row, so no per-item change animations run.
        list = datas
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(itemClickListener: RecycleViewOnItemClickListener<T>) {
        this.itemClickListener = itemClickListener
    }

    protected class ViewHolder(view: View) : RecyclerView.ViewHolder(
        view
    ) {}

    /**
     * Runs after the property declarations above, which lets list and context be declared without
     * initializers.
     */
    init {
        this.context = context
        inflater = LayoutInflater.from(context)
        this.list = list
    }
}
