/*
 * Base adapter that leaves holder creation to viewHolder() and binding to contentView(), which
 * gets the item at each position from the held list; update() swaps in another list and redraws
 * every row.
 */
package com.renromex.helmetclient.weight.dragrecycler

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter over the list it is given (the same instance, so callers may reorder it in place).
 */
abstract class DragRecyclerAdapter<T, VH : RecyclerView.ViewHolder>(private var datas: List<T>, context: Context) :
    RecyclerView.Adapter<VH>() {
    protected val mLayoutInflater: LayoutInflater = LayoutInflater.from(context)

    abstract fun viewHolder(): VH

    abstract fun contentView(holder: VH, item: T?, position: Int)

    /**
     * parent and viewType are not passed on, so every row gets the same kind of holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = viewHolder()

    override fun onBindViewHolder(holder: VH, position: Int) = contentView(holder, datas[position], position)

    override fun getItemCount() = datas.size

    fun update(list: List<T>) {
        datas = list
        notifyDataSetChanged()
    }

    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
