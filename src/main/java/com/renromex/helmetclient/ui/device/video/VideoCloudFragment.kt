/*
 * Lists a device's cloud videos one calendar day at a time and lets the user play or delete them.
 * The view model loads a month of videos as a map, and the code looks days up in it by zero-padded
 * "yyyy-MM-dd" keys. From that map, setInterceptDays blocks each day of the shown month that has
 * no videos and asks for marks on the rest, while setData puts the chosen day's list into the
 * adapter. curCalendar holds the shown month and chosen day, and the month, select and delete
 * paths all share it. A delete first records the row position, and the row leaves the cached list
 * only after the view model reports success.
 */
package com.renromex.helmetclient.ui.device.video

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseFragment
import com.renromex.helmetclient.common.RecycleViewOnChildClickListener
import com.renromex.helmetclient.constant.BundleConst
import com.renromex.helmetclient.database.DeviceVideo
import com.renromex.helmetclient.ui.device.VideoPlayerActivity
import com.renromex.helmetclient.util.DialogCommon
import com.renromex.helmetclient.view.SlideLayout
import com.renromex.helmetclient.view.calendarview.Calendar
import com.renromex.helmetclient.view.calendarview.CalendarView
import com.renromex.helmetclient.view.dialog.CommonDialogView
import com.util.DateUtil
import com.util.toast.ToastUtils
import kotlinx.android.synthetic.main.video_cloud_fragment.view.*

/**
 * 视频云端
 */
class VideoCloudFragment : BaseFragment() {

    // Empty until setDeviceNum is called; initView already requests the current month with it, so
    // set it before the view is built.
    private var deviceNum: String = ""

    // Returns this so the call can chain after newInstance().
    fun setDeviceNum(deviceNum: String): VideoCloudFragment {
        this.deviceNum = deviceNum
        return this
    }

    internal lateinit var viewModel: VideoCloudModel
    private lateinit var adapter: VideoCloudAdapter
    private var datas: MutableList<DeviceVideo> = ArrayList()
    // Videos of the loaded month per day key. Each videoData emission replaces the whole map; a
    // successful delete edits a day's list in place and drops its key once the list is empty.
    private val childMap: MutableMap<String, List<DeviceVideo>> = HashMap()

    // Month the interceptDays belong to; setInterceptDays resets both fields to curCalendar, and
    // before its first run interceptDays is empty, so these starting values block nothing.
    private var interceptYear = 2020
    private var interceptMonth = 10
    private var interceptDays: MutableList<Int> = ArrayList()
    // Days of the intercept month that have videos; sent to getSchemeDate to fetch their marks.
    private var schemeDays: MutableList<Int> = ArrayList()
    private lateinit var curCalendar: Calendar

    // Adapter row chosen for deletion, stored when the dialog is confirmed and read by setData
    // once deleteResult reports success; -1 before any confirm.
    internal var deletePosition = -1

    companion object {
        fun newInstance() = VideoCloudFragment()
    }

    override fun initViewModel() {
        // The factory takes the loading view from requireView(), so this runs only once the
        // fragment's view exists.
        viewModel = ViewModelProvider(
            this,
            VideoCloudFactory(requireActivity().application, requireView().loading_view)
        )
            .get(VideoCloudModel::class.java)
    }

    override fun layoutId(): Int {
        return R.layout.video_cloud_fragment
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        requireView().loading_view.showLoading()
        curCalendar = Calendar()
        curCalendar.year = requireView().calendar_view.curYear
        curCalendar.month = requireView().calendar_view.curMonth
        curCalendar.day = requireView().calendar_view.curDay
        // Selection is limited to the span from January 2018 up to the current month.
        requireView().calendar_view.setRange(
            2018,
            1,
            1,
            requireView().calendar_view.curYear,
            requireView().calendar_view.curMonth,
            -1
        )
        requireView().date_tv.text =
            requireView().calendar_view.curYear.toString() + "年" + requireView().calendar_view.curMonth.toString() + "月"
        requireView().calendar_view.scrollToCalendar(
            requireView().calendar_view.curYear,
            requireView().calendar_view.curMonth,
            requireView().calendar_view.curDay
        )
        // First load of the current month; the result comes back through the videoData observer in
        // initData.
        viewModel.getDeviceCloudVideo(
            deviceNum, requireView().calendar_view
                .curYear, requireView().calendar_view.curMonth
        )

        requireView().recycler_view.layoutManager = LinearLayoutManager(requireActivity())
        adapter = VideoCloudAdapter(requireContext(), ArrayList())
        adapter.menuClickListener = getMenuLis()
        adapter.onStateChangeListener = getSlideLis()
        requireView().recycler_view.adapter = adapter
        adapter.childClickListener = object : RecycleViewOnChildClickListener<DeviceVideo> {
            override fun onItemClick(view: View?, item: DeviceVideo?, position: Int) {
                // Opens the player and passes the clicked DeviceVideo as an extra.
                startActivity(
                    Intent(requireContext(), VideoPlayerActivity::class.java)
                        .putExtra(BundleConst.EXTRA_DEVICE_VIDEO, item)
                )
            }
        }
    }

    private fun getMenuLis(): VideoCloudAdapter.SlideMenuClickListener {
        return object : VideoCloudAdapter.SlideMenuClickListener {
            override fun menuClick(view: View, position: Int, bean: DeviceVideo?) {
                // Asks for confirmation; cancel does nothing, so no state changes unless sure()
                // runs.
                DialogCommon.instance().showCommonDialog(requireActivity(),
                    getString(R.string.delete_cloud_video), object :
                        CommonDialogView.MainDialogCallback {
                        override fun sure() {
                            // The position is saved before the request because the success
                            // observer removes the row by this index.
                            deletePosition = position
                            viewModel.deleteCloudVideo(bean!!.avDeviceRecordId.toInt())
                        }

                        override fun cancel() {
                        }
                    })
            }
        }
    }

    private fun getSlideLis(): SlideLayout.OnStateChangeListener {
        return object : SlideLayout.OnStateChangeListener {
            /**
             * Row whose menu is open, so that only one menu stays open at a time.
             */
            private var slideLayout: SlideLayout? = null

            //此方法是滑动事件触发
            override fun onOpen(slideLayout: SlideLayout) {
                this.slideLayout = slideLayout
            }

            override fun onMove(slideLayout: SlideLayout) {
                // When a different row starts to slide, the menu recorded as open is closed.
                if (null != this.slideLayout && this.slideLayout != slideLayout) {
                    //如果同一时间内只能打开一个侧滑菜单的话
                    this.slideLayout?.closeMenu()
                }
            }

            override fun onClose(slideLayout: SlideLayout) {
                if (null != this.slideLayout) {
                    this.slideLayout = null
                }
            }
        }
    }

    override fun initData() {
        viewModel.videoData.observe(viewLifecycleOwner, Observer {
            // The map is replaced before setInterceptDays and setData run, because both read
            // childMap.
            childMap.clear()
            childMap.putAll(it)
            setInterceptDays()
            setData(curCalendar)
        })
        viewModel.schemeDate.observe(viewLifecycleOwner, Observer {
            // Marks produced by getSchemeDate; invalidate and update make the calendar redraw with
            // them.
            requireView().calendar_view.setSchemeDate(it)
            requireView().calendar_view.invalidate()
            requireView().calendar_view.update()
        })
        viewModel.deleteResult.observe(viewLifecycleOwner, Observer {
            if (it) {
                // Removes row deletePosition from the day in curCalendar, so the deleted row is
                // taken to belong to the day now shown.
                setData(curCalendar, true)
                // An emptied day loses its mark.
                setInterceptDays()
                ToastUtils.show(R.string.delete_cloud_video_succeed)
            }
        })
    }

    override fun initLis() {
        requireView().year_back_iv.setOnClickListener {
            scrollDate(curCalendar.year - 1, curCalendar.month)
        }
        requireView().year_next_iv.setOnClickListener {
            scrollDate(curCalendar.year + 1, curCalendar.month)
        }
        requireView().month_back_iv.setOnClickListener {
            scrollDate(curCalendar.year, curCalendar.month - 1)
        }
        requireView().month_next_iv.setOnClickListener {
            scrollDate(curCalendar.year, curCalendar.month + 1)
        }

        requireView().calendar_view.setOnMonthChangeListener(object :
            CalendarView.OnMonthChangeListener {
            override fun onMonthChange(year: Int, month: Int) {
                // Only year and month change here; curCalendar.day keeps the last chosen day.
                curCalendar.year = year
                curCalendar.month = month
                requireView().date_tv.text = year.toString() + "年" + month.toString() + "月"
                // This runs before the new month arrives, while childMap still holds the old
                // month. Its keys match no day of the new month, so every day stays blocked until
                // videoData replaces the map and this runs again.
                setInterceptDays()
                viewModel.getDeviceCloudVideo(deviceNum, year, month)
            }
        })
        requireView().calendar_view.setOnCalendarInterceptListener(object :
            CalendarView.OnCalendarInterceptListener {
            override fun onCalendarIntercept(calendar: Calendar?): Boolean {
                // A day is blocked only in the intercept month and only when it is still in
                // interceptDays. Example: in October 2020 with videos on day 5, day 6 is blocked
                // and day 5 can be picked.
                return calendar != null && calendar.year == interceptYear
                        && calendar.month == interceptMonth
                        && interceptDays.contains(calendar.day)
            }

            override fun onCalendarInterceptClick(calendar: Calendar?, isClick: Boolean) {}
        })

        requireView().calendar_view.setOnCalendarSelectListener(object :
            CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(calendar: Calendar?) {}

            override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                if (calendar != null) {
                    // Zero-pads month and day to match the map keys; 5 October 2020 becomes
                    // "2020-10-05".
                    val dateStr =
                        "${calendar.year}-${if (calendar.month < 10) {
                            "0" + calendar.month
                        } else {
                            calendar.month.toString()
                        }}-${if (calendar.day < 10) {
                            "0" + calendar.day
                        } else {
                            calendar.day.toString()
                        }}"
                    curCalendar.year = calendar.year
                    curCalendar.month = calendar.month
                    curCalendar.day = calendar.day
                    // A day with no key shows an empty list.
                    if (childMap.containsKey(dateStr)) {
                        childMap[dateStr]?.let { setData(it) }
                    } else setData(ArrayList())
                }
            }
        })
    }

    private fun setInterceptDays() {
        requireView().calendar_view.clearSchemeDate()
        schemeDays.clear()
        interceptDays.clear()
        //拦截的年、月默认为当前年 和 当前月
        interceptYear = curCalendar.year
        interceptMonth = curCalendar.month
        val days = DateUtil.getDaysByMonth(interceptYear, interceptMonth)
        //假如本月有30天，将所有日期放入拦截集合中，之后筛选有视频的日期，取消拦截
        for (i in 0..days) {
            interceptDays.add(i)
        }
        if (childMap.isNotEmpty()) {
            val allKey = childMap.keys.toMutableList()
            for (key in allKey) {
                //取出有视频的日期，从拦截集合中移除，并放入标记日期的集合中
                // Keys are split on "-" into year, month and day, so "2020-10-05" unblocks day 5
                // of October 2020 and marks it. A key with fewer than three parts or a non-numeric
                // part would throw here.
                val date = key.split("-").map { it.toInt() }
                // Checks each day of the month against the key and unblocks and marks the one it
                // matches.
                for (i in 0..days) {
                    if (date[0] == interceptYear && date[1] == interceptMonth && date[2] == i) {
                        interceptDays.remove(i)
                        schemeDays.add(i)
                    }
                }
            }
        }
        //有标记日期时请求标记数据
        if (schemeDays.isNotEmpty()) {
            viewModel.getSchemeDate(interceptYear, interceptMonth, schemeDays)
        }
    }

    // Builds the same key as onCalendarSelect. With isDelete it also removes the deleted row, and
    // it drops the key when the list empties, so the next setInterceptDays blocks that day.
    private fun setData(calendar: Calendar, isDelete: Boolean = false) {
        val dateStr =
            "${calendar.year}-${if (calendar.month < 10) {
                "0" + calendar.month
            } else {
                calendar.month.toString()
            }}-${if (calendar.day < 10) {
                "0" + calendar.day
            } else {
                calendar.day.toString()
            }}"
        if (childMap.containsKey(dateStr)) {
            val data = childMap[dateStr]
            if (data != null) {
                if (isDelete) {
                    (data as MutableList<DeviceVideo>).removeAt(deletePosition)
                }
                if (data.isEmpty()) {
                    childMap.remove(dateStr)
                }
                setData(data)
            }
        } else {
            setData(ArrayList())
        }
    }

    private fun setData(datas: List<DeviceVideo>?) {
        // Null and empty lists both show the empty state over an emptied list.
        if (datas == null || datas.isEmpty()) {
            requireView().loading_view.showEmpty()
        } else {
            requireView().loading_view.hideView()
        }
        // The adapter always gets a non-null list, so an empty day clears the rows shown before.
        adapter.update(datas ?: ArrayList())
    }

    private fun scrollDate(year: Int, month: Int) {
        // Returning to the current month selects today; any other month selects day 1.
        val isCurrentMonth =
            requireView().calendar_view.curYear == year && requireView().calendar_view.curMonth == month
        requireView().calendar_view.scrollToCalendar(
            year,
            month,
            if (isCurrentMonth) {
                requireView().calendar_view.curDay
            } else {
                1
            }
        )
    }
}
