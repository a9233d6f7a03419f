/*
 * Shows a device's recorded videos by day: a calendar picks the date, and the list below it shows
 * that day's catalog entries, each row with play and upload buttons. The JSON catalog from the
 * shared VideoCatalogModel is parsed and grouped by directory name into childMap. Those keys are
 * then looked up as yyyyMMdd strings built from the chosen date. setInterceptDays works out, for
 * the shown month, which days have entries (sent to the model as scheme days for marking) and
 * which do not (intercepted in the calendar). Uploads go through the model one at a time, and the
 * returned entry replaces the tapped row.
 */
package com.renromex.helmetclient.ui.device.video

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.get
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseFragment
import com.renromex.helmetclient.common.RecycleViewOnChildClickListener
import com.renromex.helmetclient.constant.BundleConst
import com.renromex.helmetclient.database.DeviceVideo
import com.renromex.helmetclient.database.DeviceVideoCatalog
import com.renromex.helmetclient.ui.device.VideoPlayerActivity
import com.renromex.helmetclient.util.DialogCommon
import com.renromex.helmetclient.view.LoadingView
import com.renromex.helmetclient.view.SlideLayout
import com.renromex.helmetclient.view.calendarview.Calendar
import com.renromex.helmetclient.view.calendarview.CalendarView
import com.renromex.helmetclient.view.dialog.CommonDialogView
import com.util.DateUtil
import com.util.TimeUtils
import com.util.toast.ToastUtils
import java.util.HashMap

/**
 * curCalendar and adapter are lateinit and set only in initView, so initView must run before
 * initData's observers or initLis's listeners touch them.
 */
class VideoCatalogFragment : BaseFragment() {

    /**
     * Date the list follows: the year and month of the visible calendar page and the selected day.
     * setData(Calendar) and setInterceptDays read it.
     */
    private lateinit var curCalendar:Calendar
    private lateinit var adapter: VideoCatalogAdapter
    companion object {
        fun newInstance() = VideoCatalogFragment()
    }

    /**
     * State of the single running upload: the row position and list it came from, plus a flag that
     * blocks a second upload until the result is observed.
     */
    private var uploadPosition = 0
    private var uploadList: List<DeviceVideoCatalog>? = null
    private var uploading = false
    private lateinit var viewModel: VideoCatalogModel
    /**
     * Device whose videos are uploaded. It is set through setDeviceNum and stays empty otherwise.
     */
    private var deviceNum = ""
    /**
     * Directory name to all catalog entries under it, filled in initData. A later catalog replaces
     * groups with the same name, and other groups stay.
     */
    private val childMap: HashMap<String,List<DeviceVideoCatalog>> = HashMap()
    /**
     * Month that interceptDays and schemeDays belong to. These starting values are overwritten by
     * setInterceptDays before the lists are filled.
     */
    private var interceptYear:Int = 2020
    private var interceptMonth:Int = 10
    /**
     * Days of the intercept month with no catalog entry (intercepted in the calendar) and days
     * that have one (sent to the model as scheme days).
     */
    private var interceptDays = mutableListOf<Int>()
    private var schemeDays = mutableListOf<Int>()

    /**
     * Returns the fragment itself so it can be chained after newInstance().
     */
    fun setDeviceNum(deviceNum: String):VideoCatalogFragment {
        this.deviceNum = deviceNum
        return this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Scoped to the activity, so the model and its LiveData are shared with the activity and
        // outlive this fragment's view.
        viewModel = ViewModelProviders.of(requireActivity()).get(VideoCatalogModel::class.java)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun initView() {
        // Loading stays shown until the first catalog string is observed.
        requireView().findViewById<LoadingView>(R.id.loading_view).showLoading()
        curCalendar = Calendar()
        curCalendar.year = requireView().findViewById<CalendarView>(R.id.calendar_view).curYear
        curCalendar.month = requireView().findViewById<CalendarView>(R.id.calendar_view).curMonth
        curCalendar.day = requireView().findViewById<CalendarView>(R.id.calendar_view).curDay
        // The selectable range starts at 1 January 2018 and ends in the current year and month.
        requireView().findViewById<CalendarView>(R.id.calendar_view).setRange(2018,1,1,
            requireView().findViewById<CalendarView>(R.id.calendar_view).curYear,requireView().findViewById<CalendarView>(R.id.calendar_view).curMonth,-1)
        requireView().findViewById<TextView>(R.id.date_tv).text = "${requireView().findViewById<CalendarView>(R.id.calendar_view).curYear}年${requireView().findViewById<CalendarView>(R.id.calendar_view).curMonth}月"
        // Opens the calendar on today.
        requireView().findViewById<CalendarView>(R.id.calendar_view).scrollToCalendar(requireView().findViewById<CalendarView>(R.id.calendar_view).curYear,requireView().findViewById<CalendarView>(R.id.calendar_view).curMonth,requireView().findViewById<CalendarView>(R.id.calendar_view).curDay)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(requireActivity())
        // Starts empty; rows arrive through setData(List).
        adapter = VideoCatalogAdapter(requireContext(), mutableListOf())
        adapter.menuClickListener = getMenuLis()
        adapter.onStateChangeListener = getSlideLis()
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter

        adapter.childClickListener = object : RecycleViewOnChildClickListener<DeviceVideoCatalog> {
            override fun onItemClick(v: View?, item: DeviceVideoCatalog?, position: Int) {
                if (v == null || item == null) return
                when (v.id) {
                    R.id.play_iv -> {
                       // Opens the player with a DeviceVideo built from the row: its name, its
                       // server path, and its start time turned into text relative to now.
                       startActivity(Intent(requireContext(), VideoPlayerActivity::class.java).putExtra(
                           BundleConst.EXTRA_DEVICE_VIDEO,DeviceVideo().apply {
                               fileName = item.name
                               avAddress = item.serverPath
                               startTime = TimeUtils.getFriendlyTimeSpanByNow(item.startTime)
                           }
                       ))
                    }

                    R.id.upload_btn -> {
                        // Only one upload can run at a time. The tapped list and position are
                        // remembered so that the result can replace that row when it arrives.
                        if (!uploading) {
                            uploading = true
                            uploadPosition = position
                            uploadList = adapter.list
                            viewModel.uploadVideo(deviceNum,item)
                            (((v as LinearLayout)[0]) as TextView).text = getString(R.string.uploading)
                            v.isEnabled = false
                        } else {
                            ToastUtils.show(R.string.uploading_other)
                        }
                    }
                }
            }

        }
    }

    override fun initData() {
        // An empty string means the device has no catalog, so the empty view is shown and nothing
        // is grouped.
        viewModel.videoCatalogStr.observe(viewLifecycleOwner, Observer {
            if (it.isEmpty()) {
                requireView().findViewById<LoadingView>(R.id.loading_view).showEmpty()
            } else {
                requireView().findViewById<LoadingView>(R.id.loading_view).hideView()
                // Gson builds an ArrayList for a List type, so the cast holds and the iterator's
                // remove below works.
                val list = Gson().fromJson(it, object : TypeToken<List<DeviceVideoCatalog>>() {}.type) as MutableList<DeviceVideoCatalog>
                if (list.isNotEmpty()) {
                    // Group catalogs by directory; only the first entry of each directory stays in the list
                    var dir = ""
                    var videoList:MutableList<DeviceVideoCatalog>? = null
                    val each = list.iterator()
                    var times = 0
                    // Example with directories X, X, empty, X, Y. After the empty entry,
                    // childMap[X] holds two entries. The next X copies those and adds a third. Y
                    // stores X and starts its own group, which ends up in childMap holding one
                    // entry. Entries with an empty directory go into no group.
                    while (each.hasNext()) {
                        val catalog = each.next()
                        if (TextUtils.isEmpty(catalog.dir)) {
                            if (videoList != null) {
                                childMap[dir] = videoList
                                videoList = null
                                times = 0
                            }
                        } else {
                            // A change of directory closes the group being collected and starts a
                            // new one; the same directory after an empty-directory entry goes on
                            // with its stored group. Each directory's full list of entries is kept
                            // in childMap under the directory name.
                            if (dir != catalog.dir || videoList == null) {
                                if (!TextUtils.isEmpty(dir) && videoList != null) {
                                    childMap[dir] = videoList
                                }
                                // getValue can't miss here: dir only matches catalog.dir with a
                                // null videoList right after the empty-directory branch has stored
                                // that group.
                                videoList = if (dir == catalog.dir) childMap.getValue(dir).toMutableList() else mutableListOf()
                                dir = catalog.dir
                                times = 0
                            }
                            videoList.add(catalog)
                            // times counts the entries of the current run, so the run's first
                            // entry stays in list and the later ones are removed.
                            if (times++ > 0) {
                                each.remove()
                            }
                        }
                    }
                    // The last directory's group is stored too.
                    if (videoList != null) childMap[dir] = videoList
                    // Both steps read childMap, so they run after grouping. The first rebuilds the
                    // month's day lists; the second shows the selected day's entries.
                    setInterceptDays()
                    setData(curCalendar)
                }
            }
        })

        // Result of getSchemeDate, requested in setInterceptDays, marks those days on the
        // calendar.
        viewModel.schemeDate.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<CalendarView>(R.id.calendar_view).setSchemeDate(it)
            requireView().findViewById<CalendarView>(R.id.calendar_view).update()
        })

        viewModel.uploadVideo.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                // Cleared before anything else so a new upload can start whatever the outcome.
                uploading = false
                if (it.isUploadSuccess) {
                    ToastUtils.show(R.string.upload_succeed)
                } else {
                    ToastUtils.show(R.string.upload_failed)
                }

                if (!uploadList.isNullOrEmpty()) {
                    // Replaces the row at the position saved when the upload began, in the list it
                    // was tapped in, even if another day is shown now.
                    (uploadList as MutableList)[uploadPosition] = it
                    adapter.notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * Rebuilds the day lists for curCalendar's month. Example: if DateUtil gives 31 for October
     * 2020, interceptDays starts as 0..31. A group whose first entry is dated 2020-10-05 then
     * moves 5 from interceptDays to schemeDays.
     */
    private fun setInterceptDays() {
        // Old marks are cleared first; new ones arrive through the schemeDate observer.
        requireView().findViewById<CalendarView>(R.id.calendar_view).clearSchemeDate()
        schemeDays.clear()
        interceptDays.clear()
        interceptYear = curCalendar.year
        interceptMonth = curCalendar.month
        val daysByMonth = DateUtil.getDaysByMonth(interceptYear,interceptMonth)
        // A negative count leaves both lists empty, so no day of that month is intercepted or
        // marked.
        if (daysByMonth >= 0) {
            for (i in 0..daysByMonth) {
                interceptDays.add(i)
            }
        }
        if (!childMap.isNullOrEmpty()) {
            childMap.keys.toMutableList().forEach {  dir ->
                if (daysByMonth >= 0) {
                    for (i in 0..daysByMonth) {
                        // Only each group's first entry is checked, so a group counts for the date
                        // of its first entry.
                        if (childMap[dir]!![0].year == interceptYear && childMap[dir]!![0].month == interceptMonth && childMap[dir]!![0].day == i) {
                            interceptDays.remove(i)
                            schemeDays.add(i)
                        }

                        if (i == daysByMonth) {
                            break
                        }
                    }
                }
            }
        }

        // No request is made for a month without entries, so the calendar keeps no marks after the
        // clear above.
        if (schemeDays.isNotEmpty()) {
            viewModel.getSchemeDate(interceptYear,interceptMonth,schemeDays)
        }
    }

    private fun setData(calendar: Calendar) {
        // Month and day are padded to two digits, so 2020, 3, 7 gives 20200307, the form the
        // directory keys are matched in.
        val path = "${calendar.year}${if (calendar.month < 10) "0${calendar.month}" else calendar.month}${if (calendar.day < 10) "0${calendar.day}" else calendar.day}"
        if (childMap.containsKey(path)) {
            val list = childMap[path]
            if (list != null) {
                setData(list)
            }
        } else {
            setData(mutableListOf())
        }
    }

    /**
     * Null or empty shows the empty view and hides the list; otherwise the adapter gets the
     * entries.
     */
    private fun setData(datas: List<DeviceVideoCatalog>?) {
        if (datas.isNullOrEmpty()) {
            requireView().findViewById<LoadingView>(R.id.loading_view).showEmpty()
            requireView().findViewById<RecyclerView>(R.id.recycler_view).visibility = View.GONE
        } else {
            requireView().findViewById<LoadingView>(R.id.loading_view).hideView()
            requireView().findViewById<RecyclerView>(R.id.recycler_view).visibility = View.VISIBLE
            adapter.update(datas)
        }
    }

    private fun scrollDate(year: Int, month: Int) {
        // Moving to the current year and month selects today; any other month opens on day 1.
        val same = requireView().findViewById<CalendarView>(R.id.calendar_view).curYear == year && requireView().findViewById<CalendarView>(R.id.calendar_view).curMonth == month
        requireView().findViewById<CalendarView>(R.id.calendar_view).scrollToCalendar(year,month,if (same) requireView().findViewById<CalendarView>(R.id.calendar_view).curDay else 1)
    }

    override fun initLis() {
        requireView().findViewById<ImageView>(R.id.year_back_iv).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // curCalendar isn't changed here; it follows the calendar in onMonthChange.
                scrollDate(curCalendar.year - 1,curCalendar.month)
            }

        })

        requireView().findViewById<ImageView>(R.id.year_next_iv).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                scrollDate(curCalendar.year + 1,curCalendar.month)
            }

        })


        requireView().findViewById<ImageView>(R.id.month_back_iv).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                scrollDate(curCalendar.year,curCalendar.month - 1)
            }

        })

        requireView().findViewById<ImageView>(R.id.month_next_iv).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                scrollDate(curCalendar.year,curCalendar.month + 1)
            }

        })

        // Keeps curCalendar and the header on the visible month, then rebuilds the day lists. The
        // selected day in curCalendar is left as it was.
        requireView().findViewById<CalendarView>(R.id.calendar_view).setOnMonthChangeListener(object : CalendarView.OnMonthChangeListener{
            override fun onMonthChange(year: Int, month: Int) {
                curCalendar.year = year
                curCalendar.month = month
                requireView().findViewById<TextView>(R.id.date_tv).text = "${year}年${month}月"

                setInterceptDays()
            }

        })

        requireView().findViewById<CalendarView>(R.id.calendar_view).setOnCalendarInterceptListener(object : CalendarView.OnCalendarInterceptListener{
            override fun onCalendarIntercept(calendar: Calendar?): Boolean {
                return if (calendar != null) {
                    // True only for a day without entries in the month last set by
                    // setInterceptDays. Example: with October 2020 and 3 in interceptDays,
                    // 2020-10-03 is intercepted but 2020-11-03 is not.
                    calendar.year == interceptYear && calendar.month == interceptMonth && interceptDays.contains(calendar.day)
                } else {
                    false
                }

            }

            override fun onCalendarInterceptClick(calendar: Calendar?, isClick: Boolean) {
            }

        })

        requireView().findViewById<CalendarView>(R.id.calendar_view).setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener{
            override fun onCalendarOutOfRange(calendar: Calendar?) {

            }

            // Records the picked date in curCalendar and shows that day's group, using the same
            // yyyyMMdd key as setData(Calendar). A day without a group shows the empty view.
            override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                if (calendar != null) {
                    val path = "${calendar.year}${if (calendar.month < 10) "0${calendar.month}" else calendar.month}${if (calendar.day < 10) "0${calendar.day}" else calendar.day}"
                    curCalendar.year = calendar.year
                    curCalendar.month = calendar.month
                    curCalendar.day = calendar.day
                    if (childMap.containsKey(path)) {
                        val list = childMap[path]
                        if (list != null) {
                            setData(list)
                        }
                    } else {
                        setData(mutableListOf())
                    }
                }
            }

        })
    }

    /**
     * A swipe-menu tap opens a confirmation dialog with the delete-cloud-video text.
     */
    private fun getMenuLis() = object : VideoCatalogAdapter.SlideMenuClickListener {
        override fun menuClick(view: View, bean: DeviceVideoCatalog) {
            DialogCommon.instance().showCommonDialog(requireActivity(), getString(R.string.delete_cloud_video), object : CommonDialogView.MainDialogCallback {
                override fun sure() {
                }

                override fun cancel() {
                }
            })
        }
    }

    /**
     * Holds the row whose menu was last opened. When a different row starts moving, that open menu
     * is closed, and any close clears the reference.
     */
    private fun getSlideLis() = object : SlideLayout.OnStateChangeListener {
        var slideLayout: SlideLayout? = null

        override fun onOpen(layout: SlideLayout) {
            slideLayout = layout
        }

        override fun onMove(layout: SlideLayout) {
            if (slideLayout != null && slideLayout != layout) {
                slideLayout!!.closeMenu()
            }
        }

        override fun onClose(layout: SlideLayout) {
            if (slideLayout != null) {
                slideLayout = null
            }
        }

    }

    /**
     * Layout resource this fragment supplies to BaseFragment.
     */
    override fun layoutId() = R.layout.video_catalog_fragment



}
