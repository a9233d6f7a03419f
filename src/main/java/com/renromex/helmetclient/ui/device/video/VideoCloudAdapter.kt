/*
 * Binds DeviceVideo items into swipeable rows. Each bind wires the slide layout's state listener,
 * connects the delete menu to menuClickListener and connects the play icon to the inherited
 * childClickListener. The row shows a start-to-end time range and a size in KB or MB. The range
 * comes from the startTime and endTime strings or, when startTime is empty, from probing the file
 * at avAddress with a MediaPlayer.
 */
package com.renromex.helmetclient.ui.device.video

import android.content.Context
import android.media.MediaPlayer
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseRecycleAdapter
import com.renromex.helmetclient.database.DeviceVideo
import com.renromex.helmetclient.view.SlideLayout
import com.util.TimeUtils

class VideoCloudAdapter(context: Context, list: List<DeviceVideo>) : BaseRecycleAdapter<DeviceVideo>(context, list) {
    private val layoutId = R.layout.item_cloud_video_view
    var onStateChangeListener: SlideLayout.OnStateChangeListener? = null //滑动菜单的监听
    var menuClickListener: SlideMenuClickListener? = null   //菜单列表监听
    override fun getLayoutId(): Int {
        return layoutId
    }

    interface SlideMenuClickListener {
        fun menuClick(view: View, position: Int, bean: DeviceVideo?)
    }

    override fun convertContentView(itemView: View, item: DeviceVideo?, position: Int) {

        if (item == null) return
        // The listener is a mutable property, so it is null-checked and then read with !! instead
        // of being smart-cast.
        if (onStateChangeListener != null) {
            val slideLayout = itemView.findViewById<SlideLayout>(R.id.slide_lay)
            slideLayout.setOnStateChangeListener(onStateChangeListener!!)
        }
        //删除
        itemView.findViewById<TextView>(R.id.slide_menu).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (menuClickListener != null) {
                    // position and item are captured at bind time, so the callback reports the row
                    // as it was last bound.
                    menuClickListener!!.menuClick(v!!, position, item)
                }
            }
        })

        //时间、时长
        if (TextUtils.isEmpty(item.startTime)) {    //视频路径
            // With no start string, the start time is worked out from the media duration and the
            // end time, and the text is set asynchronously.
            getVideoDuration(item.avAddress, item.endTime, itemView.findViewById<TextView>(R.id.name_tv))
        } else {    //在线视频
            itemView.findViewById<TextView>(R.id.name_tv).text = getVideoDuration(item.startTime, item.endTime)
        }
        //大小
        if (item.size < 1024 * 1024) {
            itemView.findViewById<TextView>(R.id.size_tv).text = (item.size / 1024).toString() + "KB"
        } else {
            itemView.findViewById<TextView>(R.id.size_tv).text = (item.size / (1024 * 1024)).toString() + "MB"
        }
        //播放
        itemView.findViewById<ImageView>(R.id.play_iv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (childClickListener != null) {
                    childClickListener!!.onItemClick(v, item, position)
                }
            }
        })
    }

    /**
     * 根据毫秒数格式化开始和结束时间
     */
    private fun getVideoDuration(start: Long, end: Long): String {
        val startTvStr = TimeUtils.millis2String(start)
        val endTvStr = TimeUtils.millis2String(end)
        // The first ten characters are compared as the date part. If the end lacks them, both full
        // strings are shown; otherwise only the parts from index 11 on.
        return when (!endTvStr.contains(startTvStr.substring(0, 10))) {
            true -> startTvStr + " - " + endTvStr
            false -> startTvStr.substring(11) + " - " + endTvStr.substring(11)
        }
    }

    /**
     * 根据字符串格式化开始和结束时间
     */
    private fun getVideoDuration(start: String, end: String): String {
        return when (!end.contains(start.substring(0, 10))) {
            true -> start + " - " + end
            false -> start.substring(11) + " - " + end.substring(11)
        }
    }

    /**
     * 获取视频时长，并据此设置开始和结束时间
     */
    private fun getVideoDuration(path: String, end: String, tv: TextView) {
        // Each bind creates a new player; it is released once preparation succeeds or fails, and
        // the text is set later, so a recycled row can get a stale time.
        val mediaPlayer = MediaPlayer()
        mediaPlayer.setDataSource(path)
        mediaPlayer.setOnErrorListener { mp, _, _ -> mp.release(); true }
        mediaPlayer.prepareAsync()
        mediaPlayer.setOnPreparedListener {
            val endLong = TimeUtils.string2Millis(end)
            // duration is in milliseconds, so the start is the end time minus the clip length.
            val startStr: String = TimeUtils.millis2String(endLong - it.duration)
            val timeStr: String = when (!end.contains(startStr.substring(0, 10))) {
                true -> startStr + " - " + end
                false -> startStr.substring(11) + " - " + end.substring(11)
            }
            tv.text = timeStr
            it.release()
        }
    }

    /**
     * 根据视频大小估算开始时间并格式化
     */
    private fun getVideoDuration(size: Long, end: String): String {
        // size / 133 is subtracted as milliseconds, so a size of 133000 moves the start 1000 ms
        // before the end.
        val startTvStr = TimeUtils.millis2String(TimeUtils.string2Millis(end) - size / 133)
        return when (!end.contains(startTvStr.substring(0, 10))) {
            true -> startTvStr + " - " + end
            // On the same date the start keeps its full string, while the end is cut from index 11
            // on.
            false -> startTvStr + " - " + end.substring(11)
        }
    }
}
