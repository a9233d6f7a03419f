/*
 * Binds one DeviceCombo per row to show the device's online dot, its name and the state of its
 * cloud-storage plan. Rows fall into three cases. With no plan (serviceId below zero) the row
 * shows an order action. With an expired plan (isFailure below zero) it shows usage, a renew
 * action and an expired tag. With an active plan it shows usage and its end time. The order_tv
 * view carries both actions, and its click goes to childClickListener, which tells them apart by
 * the text set here.
 */
package com.renromex.helmetclient.ui.device.combo

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseRecycleAdapter
import com.renromex.helmetclient.database.DeviceCombo

class CloudStorageAdapter(context: Context, list: MutableList<DeviceCombo>) :
    BaseRecycleAdapter<DeviceCombo>(context, list) {

    private val layoutId = R.layout.item_cloud_storage_view

    override fun getLayoutId(): Int = layoutId

    override fun convertContentView(itemView: View, item: DeviceCombo?, position: Int) {

        item?.let {
            // Only state 1 gets the first dot drawable; any other value gets the second.
            if (item.avDeviceState == 1) {
                itemView.findViewById<ImageView>(R.id.dot_iv).setImageResource(R.drawable.c32b16c_dot_13)
            } else {
                itemView.findViewById<ImageView>(R.id.dot_iv).setImageResource(R.drawable.cbfbfbf_dot_13)
            }

            itemView.findViewById<TextView>(R.id.name_tv).run {
                // An empty note falls back to phoneNumber, so a device with note "" is listed
                // under its number.
                this.text = if (item.avDeviceNote.isEmpty()) item.phoneNumber else item.avDeviceNote
            }

            // Each branch sets every status view's visibility explicitly, because a recycled row
            // view keeps whatever the previous item left on it.
            if (item.serviceId < 0) {
                itemView.findViewById<TextView>(R.id.out_tv).run {
                    this.visibility = View.GONE
                }

                itemView.findViewById<TextView>(R.id.valid_until_tv).run {
                    this.visibility = View.GONE
                }

                itemView.findViewById<TextView>(R.id.order_tv).run {
                    this.visibility = View.VISIBLE
                    this.text = this@CloudStorageAdapter.context.getString(R.string.order_plan)
                }
                itemView.findViewById<TextView>(R.id.combo_tv).text = ""

            } else {

                // combo_tv is filled only when a plan exists; a row without a plan clears it.
                itemView.findViewById<TextView>(R.id.combo_tv).run {

                    this.text =
                        this@CloudStorageAdapter.context.getString(R.string.cloud_use_str, item.useValue, item.balanceValue)
                }

                // isFailure below zero marks the plan as expired; zero or above counts as still
                // valid and shows failureTime.
                if (item.isFailure < 0) {
                    itemView.findViewById<TextView>(R.id.valid_until_tv).run {
                        this.visibility = View.GONE
                    }
                    itemView.findViewById<TextView>(R.id.order_tv).run {
                        this.visibility = View.VISIBLE
                        this.text = this@CloudStorageAdapter.context.getString(R.string.renew_combo)
                    }
                    itemView.findViewById<TextView>(R.id.out_tv).run {
                        this.visibility = View.VISIBLE
                    }

                } else {
                    itemView.findViewById<TextView>(R.id.order_tv).run {
                        this.visibility = View.GONE
                    }
                    itemView.findViewById<TextView>(R.id.out_tv).run {
                        this.visibility = View.GONE
                    }
                    itemView.findViewById<TextView>(R.id.valid_until_tv).run {
                        this.visibility = View.VISIBLE
                        this.text = this@CloudStorageAdapter.context.getString(R.string.valid_until_str, item.failureTime)
                    }
                }
            }

            // The listener is reattached on every bind, so the click reports this row's item and
            // position rather than those of an earlier binding.
            itemView.findViewById<TextView>(R.id.order_tv).setOnClickListener {
                childClickListener?.onItemClick(it, item, position)
            }
        }
    }
}
