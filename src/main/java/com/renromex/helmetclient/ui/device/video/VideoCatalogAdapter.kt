/*
 * Binds each DeviceVideoCatalog entry to a swipeable row with two layouts. When serverPath is
 * empty it uses an SD layout with an upload button; otherwise it uses a cloud layout with a play
 * icon. Both buttons report through the base adapter's childClickListener with the tapped view,
 * and the slide menu reports through menuClickListener. Each row's title is a time range built by
 * getVideoDuration.
 */
package com.renromex.helmetclient.ui.device.video

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseRecycleAdapter
import com.renromex.helmetclient.database.DeviceVideoCatalog
import com.renromex.helmetclient.view.SlideLayout
import com.util.FileUtils
import com.util.TimeUtils

class VideoCatalogAdapter(context: Context, list: List<DeviceVideoCatalog>) :
    BaseRecycleAdapter<DeviceVideoCatalog>(context, list) {

    private val layoutId = R.layout.item_sd_video_view

    /**
     * Receives the slide menu's view and the row's entry, but not the position.
     */
    var menuClickListener: SlideMenuClickListener? = null
    /**
     * Only applied when a row is bound, so rows bound before it is set keep their old listener
     * until they are rebound.
     */
    var onStateChangeListener: SlideLayout.OnStateChangeListener? = null

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun convertContentView(itemView: View, item: DeviceVideoCatalog?, position: Int) {
        item?.apply {

            onStateChangeListener?.let {
                itemView.findViewById<SlideLayout>(R.id.slide_lay).setOnStateChangeListener(it)
            }

            itemView.findViewById<TextView>(R.id.slide_menu).setOnClickListener {
                menuClickListener?.menuClick(it, item)
            }

            // serverPath alone decides the layout. Null or empty shows the end time and the upload
            // button; anything else shows the start time and the play icon.
            if (TextUtils.isEmpty(item.serverPath)) {
                itemView.findViewById<ConstraintLayout>(R.id.sd_lay).visibility = View.VISIBLE
                itemView.findViewById<ConstraintLayout>(R.id.cloud_lay).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.name_tv).text =
                    getVideoDuration(item.startTime, item.endTime)
                itemView.findViewById<TextView>(R.id.size_tv).text =
                    FileUtils.byte2FitMemorySize(item.size)
                itemView.findViewById<TextView>(R.id.time_tv).text =
                    TimeUtils.millis2String(item.endTime)
                // The fragment relabels and disables a tapped upload button, so both are reset here.
                itemView.findViewById<LinearLayout>(R.id.upload_btn).isEnabled = true
                (itemView.findViewById<LinearLayout>(R.id.upload_btn).getChildAt(0) as TextView).text = "上传"
                // Uses the same callback as the play icon below, so the receiver tells the two
                // apart by the view it is passed.
                itemView.findViewById<LinearLayout>(R.id.upload_btn).setOnClickListener {
                    childClickListener?.onItemClick(it, item, position)
                }
            } else {
                itemView.findViewById<ConstraintLayout>(R.id.sd_lay).visibility = View.GONE
                itemView.findViewById<ConstraintLayout>(R.id.cloud_lay).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.cloud_name_tv).text =
                    getVideoDuration(item.startTime, item.endTime)
                itemView.findViewById<TextView>(R.id.cloud_size_tv).text =
                    FileUtils.byte2FitMemorySize(item.size)
                itemView.findViewById<TextView>(R.id.cloud_time_tv).text =
                    TimeUtils.millis2String(item.startTime)
                itemView.findViewById<ImageView>(R.id.play_iv).setOnClickListener {
                    childClickListener?.onItemClick(it, item, position)
                }
            }
        }
    }

    /**
     * 获取记录开始和结束时间
     */
    private fun getVideoDuration(start: Long, end: Long): String {
        var duration = ""
        val startTime = TimeUtils.millis2String(start)
        val endTime = TimeUtils.millis2String(end)
        // Relies on millis2String putting a ten-character date first, followed by one separator
        // and then the time.
        val startDate = startTime.substring(0, 10)
        // When the end string contains the start date, only the parts after index 11 are joined,
        // giving "<start time> - <end time>". Otherwise the two full strings are joined with " -
        // ".
        if (endTime.contains(startDate)) {
            duration = "${startTime.substring(11)} - ${endTime.substring(11)}"
        } else {
            duration = "$startTime - $endTime"
        }
        return duration
    }

    /**
     * Callback type for menuClickListener, given the tapped menu view and the row's entry.
     */
    interface SlideMenuClickListener {
        fun menuClick(view: View, bean: DeviceVideoCatalog)
    }
}
