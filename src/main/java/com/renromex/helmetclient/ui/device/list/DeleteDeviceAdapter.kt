/*
 * Binds each device to a checkbox tile and keeps a running list of the devices the user ticks,
 * which the delete screen reads when confirming. The tick is also stored on the device through
 * isCheck, so a recycled view is restored from the item.
 */
package com.renromex.helmetclient.ui.device.list

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseRecycleAdapter
import com.renromex.helmetclient.database.Device

class DeleteDeviceAdapter(context: Context, list: List<Device>) : BaseRecycleAdapter<Device>(context, list) {

    /**
     * Holds devices in the order they were ticked; unticking removes them again.
     */
    val checkedList = ArrayList<Device>()

    override fun getLayoutId(): Int {
        return R.layout.item_delete_device
    }

    override fun convertContentView(itemView: View, item: Device?, position: Int) {

        if (item == null) {
            return
        }

        // Detach the recycled view's previous listener so restoring the state doesn't touch another item
        itemView.findViewById<CheckBox>(R.id.select_cb).setOnCheckedChangeListener(null)
        // Restores the box from the stored flag; since the listener was cleared above, this does
        // not run the toggle logic.
        itemView.findViewById<CheckBox>(R.id.select_cb).isChecked = item.isCheck

        itemView.findViewById<TextView>(R.id.item_tv).text = item.avDeviceNote

        itemView.findViewById<CheckBox>(R.id.select_cb).setOnCheckedChangeListener { _, isChecked ->
            item.isCheck = isChecked
            itemView.findViewById<CheckBox>(R.id.select_cb).isChecked = isChecked
            if (isChecked) {
                checkedList.add(item)
            } else {
                if (checkedList.contains(item)) {
                    checkedList.remove(item)
                }
            }
        }

    }

}
