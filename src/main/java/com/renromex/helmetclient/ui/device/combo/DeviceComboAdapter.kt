/*
 * Binds each DeviceCombo to a row with a status dot, a name and its package state. A negative
 * serviceId shows only an order button. Any other value shows serviceName, and the sign of
 * isFailure chooses between the valid-until date and the expired label with a renew button. Clicks
 * on order_tv go to childClickListener from the base adapter.
 */
package com.renromex.helmetclient.ui.device.combo

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseRecycleAdapter
import com.renromex.helmetclient.database.DeviceCombo

class DeviceComboAdapter(context: Context, list: List<DeviceCombo>) :
    BaseRecycleAdapter<DeviceCombo>(context, list) {

    private val layoutId = R.layout.item_device_combo_view

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun convertContentView(itemView: View, item: DeviceCombo?, position: Int) {
        item?.let {
            // A value of 1 gets one dot drawable, and any other value gets the other.
            if (it.avDeviceState == 1) {
                itemView.findViewById<ImageView>(R.id.dot_iv).setImageResource(R.drawable.c32b16c_dot_13)
            } else {
                itemView.findViewById<ImageView>(R.id.dot_iv).setImageResource(R.drawable.cbfbfbf_dot_13)
            }


            // Falls back to phoneNumber when the note is empty.
            itemView.findViewById<TextView>(R.id.name_tv).text = if (it.avDeviceNote.isEmpty()) it.phoneNumber else it.avDeviceNote
            // Rows are recycled, so every branch sets the visibility of all three state views.
            // This branch also blanks combo_tv so the row keeps no earlier name.
            if (it.serviceId < 0) {
                itemView.findViewById<TextView>(R.id.out_tv).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.valid_until_tv).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.order_tv).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.order_tv).text = context.getString(R.string.order_plan)
                itemView.findViewById<TextView>(R.id.combo_tv).text = ""
            } else {
                itemView.findViewById<TextView>(R.id.combo_tv).text = it.serviceName
                // A non-negative isFailure shows the valid-until date; a negative one
                // hides it and shows both the expired label and the order button.
                if (it.isFailure >= 0) {
                    itemView.findViewById<TextView>(R.id.order_tv).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.out_tv).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.valid_until_tv).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.valid_until_tv).text = context.getString(R.string.valid_until_str, it.failureTime)
                } else {
                    itemView.findViewById<TextView>(R.id.valid_until_tv).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.order_tv).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.order_tv).text = context.getString(R.string.renew_combo)
                    itemView.findViewById<TextView>(R.id.out_tv).visibility = View.VISIBLE
                }

            }

            // Set on every bind with the same handler whether the button says order or renew; if
            // childClickListener is null, the click does nothing.
            itemView.findViewById<TextView>(R.id.order_tv).setOnClickListener { view -> childClickListener?.onItemClick(view, it, position) }

        }
    }
}
