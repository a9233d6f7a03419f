/*
 * Binds each Device to a cloud video list row: a status dot chosen from avDeviceState, the
 * avDeviceNote as the name, and a row click passed on to the base adapter's itemClickListener with
 * the row's position.
 */
package com.renromex.helmetclient.ui.device.video

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseRecycleAdapter
import com.renromex.helmetclient.database.Device

class CloudVideoListAdapter(context: Context, list: List<Device>) :
    BaseRecycleAdapter<Device>(context, list) {

    private val layoutId = R.layout.item_cloud_video_list_view

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun convertContentView(itemView: View, item: Device?, position: Int) {
        item?.apply {
            // Only the exact string "1" selects the first dot. Any other value, including null,
            // gets the second dot. This is how a successful online check in the fragment shows up
            // once the list is redrawn.
            if (TextUtils.equals("1", item.avDeviceState)){
                itemView.findViewById<ImageView>(R.id.dot_iv).setImageResource(R.drawable.c32b16c_dot_13)
            }else{
                itemView.findViewById<ImageView>(R.id.dot_iv).setImageResource(R.drawable.cbfbfbf_dot_13)
            }
            itemView.findViewById<TextView>(R.id.name_tv).text = item.avDeviceNote
            itemView.setOnClickListener {
                itemClickListener?.onItemClick(itemView, item, position)
            }
        }
    }
}
