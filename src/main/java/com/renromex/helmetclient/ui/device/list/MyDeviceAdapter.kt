/*
 * Binds tiles for a draggable device grid. An entry without a device number acts as an add-device
 * tile that opens the scanner. Every other entry shows the device's note and an online or offline
 * badge. Holder looks up its three views once per inflated item. contentView resets visibility and
 * click handling on every bind, because a recycled holder can switch between the two kinds of
 * tile.
 */
package com.renromex.helmetclient.ui.device.list

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.renromex.helmetclient.R
import com.renromex.helmetclient.database.Device
import com.renromex.helmetclient.ui.device.AddDeviceActivity
import com.renromex.helmetclient.ui.device.MyDeviceActivity
import com.renromex.helmetclient.weight.dragrecycler.DragRecyclerAdapter
import com.zxing.activity.CaptureActivity

class MyDeviceAdapter(datas: ArrayList<Device>, val context: Context) : DragRecyclerAdapter<Device, MyDeviceAdapter.Holder>(datas, context) {
    override fun viewHolder(): MyDeviceAdapter.Holder {
        val view = mLayoutInflater.inflate(R.layout.item_my_device, null)
        return Holder(view)
    }

    override fun contentView(holder: Holder, item: Device?, position: Int) {

        item?.let {
            // Both a null and an empty number mark the add tile.
            if (it.avDeviceNum.isNullOrEmpty()) {
                holder.tv.visibility = View.GONE
                holder.iv.setImageResource(R.mipmap.icon_drag_add_device)
                holder.statusTv.visibility = View.GONE
                holder.itemView.setOnClickListener {
                    // Casts the adapter's context to MyDeviceActivity, so this adapter must be
                    // used inside that activity; 10014 is the request code the scan result comes
                    // back with.
                    CaptureActivity.startCaptureForResult(this@MyDeviceAdapter.context as MyDeviceActivity, AddDeviceActivity::class.java, 10014, context.getString(R.string.scan_desc))
                }
            } else {
                holder.statusTv.visibility = View.VISIBLE
                holder.tv.visibility = View.VISIBLE
                // A recycled add tile's scanner listener is dropped; taps on a device are handled
                // by the list's item touch listener.
                holder.itemView.setOnClickListener(null)
                holder.iv.setImageResource(R.mipmap.icon_my_device)
                holder.tv.text = item.avDeviceNote
                // Only the exact string "1" counts as online, with a green badge; null or any
                // other value, such as "0", shows offline in grey.
                holder.statusTv.text = if (TextUtils.equals("1", item.avDeviceState)) {
                    holder.statusTv.setBackgroundColor(this@MyDeviceAdapter.context.resources.getColor(R.color.c2bcd6a))
                    context.getString(R.string.online)
                } else {
                    holder.statusTv.setBackgroundColor(this@MyDeviceAdapter.context.resources.getColor(R.color.ca4a4a4))
                    context.getString(R.string.offline)
                }
            }
        }

    }

    /**
     * Finds the views once per holder, so rebinding does not search the layout again.
     */
    class Holder(itemView: View) : ViewHolder(itemView) {
        val iv: ImageView = itemView.findViewById(R.id.iv)
        val tv: TextView = itemView.findViewById(R.id.item_tv)
        val statusTv: TextView = itemView.findViewById(R.id.status_tv)
    }
}
