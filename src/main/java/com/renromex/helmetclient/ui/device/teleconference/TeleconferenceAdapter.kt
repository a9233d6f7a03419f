package com.renromex.helmetclient.ui.device.teleconference

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseRecycleAdapter
import com.renromex.helmetclient.database.Device
import com.util.toast.ToastUtils

/**
 * Adapter for picking the helmets that join a teleconference. At most six devices can be selected,
 * and only online ones are selectable.
 */
class TeleconferenceAdapter(context: Context, list: MutableList<Device>) :
    BaseRecycleAdapter<Device>(context, list) {
    override fun getLayoutId() = layoutId

    val selectItems by lazy {
        mutableListOf<Device>()
    }

    private val maxNum = 6

    private val layoutId = R.layout.item_teleconference_view

    /**
     * A device counts as online only when avDeviceState is exactly "1". Any other value, including
     * null, disables its select box.
     */
    override fun convertContentView(itemView: View, item: Device?, position: Int) {
        if (item != null) {
            // 设备是否在线
            val isOnline = TextUtils.equals("1", item.avDeviceState)
            itemView.findViewById<CheckBox>(R.id.select_cb).isEnabled = isOnline
            itemView.findViewById<CheckBox>(R.id.online_cb).isChecked = isOnline

            // The box shows the selection, so a refreshed or recycled row keeps it; an offline
            // device is never selected.
            itemView.findViewById<CheckBox>(R.id.select_cb).isChecked = isOnline && selectItems.contains(item)

            itemView.findViewById<TextView>(R.id.name_tv).text = item.avDeviceNote
            itemView.findViewById<CheckBox>(R.id.select_cb).setOnClickListener {
                // The box has already toggled when this runs. Below six selections any toggle is
                // recorded. At six, a new check is reverted with a toast, while an uncheck is
                // still recorded so the count can drop back to five.
                if (selectItems.size < maxNum) {
                    updateCheck(item, itemView.findViewById<CheckBox>(R.id.select_cb).isChecked)
                } else {
                    if (itemView.findViewById<CheckBox>(R.id.select_cb).isChecked) {
                        itemView.findViewById<CheckBox>(R.id.select_cb).isChecked = false
                        ToastUtils.show(R.string.start_teleconference_max_num)
                    } else {
                        updateCheck(item, itemView.findViewById<CheckBox>(R.id.select_cb).isChecked)
                    }
                }
            }
        }
    }

    /**
     * selectItems is the only record of the selection, which the boxes are bound from, and
     * item.isCheck is never written here. Removing an item relies on Device equality.
     */
    private fun updateCheck(device: Device, isCheck: Boolean) {
        if (isCheck) {
            selectItems.add(device)
        } else {
            selectItems.remove(device)
        }
    }
}
