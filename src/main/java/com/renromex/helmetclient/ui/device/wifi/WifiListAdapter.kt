/*
 * Binds each WifiCatalog row to its SSID and forwards row taps, with the item and position, to the
 * base adapter's itemClickListener when one is set.
 */
package com.renromex.helmetclient.ui.device.wifi

import android.content.Context
import android.view.View
import android.widget.TextView
import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseRecycleAdapter
import com.renromex.helmetclient.database.WifiCatalog

class WifiListAdapter (context: Context, list: List<WifiCatalog>): BaseRecycleAdapter<WifiCatalog>(context, list) {

    override fun getLayoutId(): Int = R.layout.item_wifi_list_view

    override fun convertContentView(itemView: View, item: WifiCatalog?, position: Int) {
        // A null item is skipped, so a recycled row keeps its earlier text and click listener.
        item?.let {
            itemView.findViewById<TextView>(R.id.name_tv).text = it.ssid
            itemView.setOnClickListener {
                itemClickListener?.onItemClick(itemView, item, position)
            }
        }
    }
}
