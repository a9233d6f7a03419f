/*
 * Fills one row per plan data purchase with a status icon, data amount, cost, validity start and
 * end, and purchase time. Each text is a label string, a space and the value.
 */
package com.renromex.helmetclient.ui.device.combo

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseRecycleAdapter
import com.renromex.helmetclient.database.BuyFlowLog

class BuyComboFlowDetailAdapter(context: Context, list: List<BuyFlowLog>) : BaseRecycleAdapter<BuyFlowLog>(context, list) {
    override fun getLayoutId(): Int {
        return R.layout.item_buy_flow_detail_view
    }

    override fun convertContentView(itemView: View, item: BuyFlowLog?, position: Int) {
        // A null item leaves the row as it was last bound.
        item?.let {
            // A positive isFailure shows icon_flow_use; zero or below shows icon_flow_disabled.
            if (it.isFailure>0){
                itemView.findViewById<ImageView>(R.id.status_iv).setImageResource(R.mipmap.icon_flow_use)
            }else{
                itemView.findViewById<ImageView>(R.id.status_iv).setImageResource(R.mipmap.icon_flow_disabled)
            }
            itemView.findViewById<TextView>(R.id.flow_tv).text=context.getString(R.string.flow)+" "+getComboValue(it.parentBalance)
            itemView.findViewById<TextView>(R.id.cost_tv).text=context.getString(R.string.cost)+" "+it.price+" "+context.getString(R.string.YUN_str)
            itemView.findViewById<TextView>(R.id.take_effect_tv).text=context.getString(R.string.take_effect)+" "+it.effTime
            itemView.findViewById<TextView>(R.id.lose_efficacy_tv).text=context.getString(R.string.lose_efficacy)+" "+it.failureTime
            itemView.findViewById<TextView>(R.id.buy_time_tv).text=context.getString(R.string.buy_time)+" "+it.createTime
        }
    }

    private fun getComboValue(size:Double):String{
        // Divides by 1024 and rounds to two decimals in the default locale: 2048 gives "2.00 GB"
        // and 1536 gives "1.50 GB".
        return String.format("%.2f GB",size/1024.0f)
    }

}
