/*
 * Renders selectable data-plan rows where one row is meant to be checked at a time. Binding reads
 * each Flow's isChecked to pick the highlighted or plain background, and records the checked row
 * in selectItem. A click moves the check through updateCheckSelect, redraws every row, then
 * reports the tapped item to itemClickListener.
 */
package com.renromex.helmetclient.ui.device.combo

import android.content.Context
import android.view.View
import android.widget.TextView

import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseRecycleAdapter
import com.renromex.helmetclient.database.Flow

class BuyFlowAdapter(context: Context, list: List<Flow>) :
    BaseRecycleAdapter<Flow>(context, list) {

    private val layoutId = R.layout.item_buy_traffic_package_view

    override fun getLayoutId(): Int = layoutId

    override fun convertContentView(itemView: View, item: Flow?, position: Int) {
        item?.let {
            if (item.isChecked) {
                itemView.setBackgroundResource(R.drawable.cfbf2f1_rect_solid_fb4939_stroke)
                // Binding, not only clicking, sets selectItem, so when several rows arrive checked
                // the last one bound wins.
                selectItem = item
            } else {
                itemView.setBackgroundResource(R.drawable.cfbf2f1_rect_solid)
            }

            itemView.findViewById<TextView>(R.id.price_tv).run {
                this.text = "${this@BuyFlowAdapter.context.getString(R.string.YUN)} ${item.totalPrice}"
            }

            itemView.findViewById<TextView>(R.id.desc_tv).run {
                this.text = "${item.totalPrice} 元 ${item.itemValue} GB"
            }

            itemView.setOnClickListener {
                // The selection changes before the listener runs, so the listener already sees the
                // new isChecked values.
                updateCheckSelect(position)
                itemClickListener?.onItemClick(itemView, item, position)
            }
        }
    }

    private fun updateCheckSelect(position: Int) {
        // With no list the check is left unchanged, but the click listener is still called
        // afterwards.
        if (list.isNullOrEmpty()) return

        // Also clears the first list entry whose serviceId matches, in case it is a different
        // object from selectItem; tapping the selected row again unchecks and then rechecks it, so
        // it stays selected.
        if (selectItem != null) {     //如果之前存在选中责取消之前选中的
            selectItem!!.isChecked = false //取消选中状态
            for (flow in list!!) {
                if (flow.serviceId == selectItem!!.serviceId) {
                    flow.isChecked = false
                    break
                }
            }
            selectItem = list?.get(position)    //重新获取选中数据
            selectItem!!.isChecked = true
        } else {  //如果之前不存在选中的则选中当前数据
            selectItem = list?.get(position)
            selectItem!!.isChecked = true
        }

        notifyDataSetChanged()
    }
}
