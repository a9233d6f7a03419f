/*
 * Adapter for lists with several row layouts. Each item reports an itemType, and subclasses
 * register type-to-layout pairs in items during initMultipleLayoutId. getItemViewType maps a
 * position to its registered type, onCreateViewHolder inflates the layout for that type, and
 * binding goes through the inherited convertContentView.
 */
package com.renromex.helmetclient.common

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * 多布局adapter，子类在initMultipleLayoutId中向items添加type与layoutId的对应关系
 */
abstract class BaseMultipleRecycleAdapter<T:MultiItemEntity>(context: Context, list: List<T>) :
    BaseRecycleAdapter<T>(context, list) {

    protected val items: MutableList<MultipleItemView> = ArrayList() //type对应layoutId
    private var layoutId = 0

    abstract fun initMultipleLayoutId() //在子类中实现


    /**
     * This runs during construction, before the subclass's own property initializers, so
     * initMultipleLayoutId must not rely on subclass fields. items is already set because it is
     * declared above this block.
     */
    init {
        items.clear()
        initMultipleLayoutId()
    }

    /**
     * Always 0, because layoutId is never assigned. This class inflates through getLayoutIdByType
     * instead.
     */
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun getItemViewType(position: Int): Int {
        return if (list == null || list!!.isEmpty()) {
            super.getItemViewType(position)
        } else {
            // Unregistered types fall back to 0. For example, with pairs (1, a) and (2, b), an
            // item of itemType 3 gets view type 0.
            var type = 0
            for (item in items) {
                if (list!![position].itemType == item.type) {
                    type = item.type
                    break
                }
            }
            type
        }
    }

    private fun getLayoutIdByType(viewType: Int): Int {
        var layoutId = 0
        // The result is 0 when the list is empty or the type is not registered.
        if (list == null || list!!.isEmpty()) {
            layoutId = 0
        } else {
            for (item in items) {
                if (viewType == item.type) {
                    layoutId = item.layoutId
                    break
                }
            }
        }
        return layoutId
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(inflater.inflate(getLayoutIdByType(viewType), parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        convertContentView(
            holder.itemView,
            list?.get(position),
            position
        )
    }
}
