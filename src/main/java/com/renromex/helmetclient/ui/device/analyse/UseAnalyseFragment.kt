/*
 * Shows a device's daily use for one month as a line chart. initViewModel sets the date label to
 * the current year and month and requests that month's durations. initData observes durationList,
 * rebuilds listOne from each emission, then restyles the axes and replaces the chart data. Tapping
 * the date label opens a year-month picker, and each pick requests another month, which arrives
 * through the same observer. initData reads viewModel, so it relies on initViewModel having run
 * first.
 */
package com.renromex.helmetclient.ui.device.analyse

import android.app.Dialog
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseFragment
import com.renromex.helmetclient.database.DeviceUseDuration
import com.util.TimeUtils

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class UseAnalyseFragment : BaseFragment() {

    private lateinit var viewModel: UseAnalyseViewModel

    /**
     * listOne is shared by the observer, the x-axis label formatter and the data set, so the
     * labels follow whatever the list holds when the chart draws.
     */
    private var listOne = mutableListOf<Entry>()

    /**
     * deviceNum stays empty unless setDeviceNum is called first, and it is sent to the request as
     * it is.
     */
    private var deviceNum = ""

    /**
     * The picker is built once, on first tap, and reused afterwards.
     */
    private var timeDialog: TimePickerView? = null

    override fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(UseAnalyseViewModel::class.java)

        val nowTime = Calendar.getInstance()
        nowTime.time = TimeUtils.getNowDate()

        requireView().findViewById<TextView>(R.id.date_tv).text =
            "${nowTime.get(Calendar.YEAR)}年${nowTime.get(Calendar.MONTH) + 1}月"

        // Calendar.MONTH counts from zero, so March gives 2 and is sent as 3.
        viewModel.getDuration(deviceNum, nowTime.get(Calendar.YEAR), nowTime.get(Calendar.MONTH) + 1)
    }

    override fun layoutId(): Int {
        return R.layout.use_analyse_fragment
    }

    override fun initLis() {

        requireView().findViewById<TextView>(R.id.date_tv).setOnClickListener {
            chooseDateDialog()
        }
    }

    override fun initData() {
        viewModel.durationList.observe(viewLifecycleOwner, Observer { durations ->
            listOne.clear()
            if (!durations.isNullOrEmpty()) {
                // x is the record's index, not its day of month, so x = 0 is whichever record came
                // first.
                for (i in durations.indices) {
                    val item = durations[i]
                    // y is minutes-over-60 truncated to two decimals, so 130 plots at 2.16, and
                    // the record is attached for the marker and the x labels.
                    listOne.add(
                        Entry(
                            i.toFloat(),
                            BigDecimal(item.durationOfUse).divide(
                                BigDecimal(60),
                                2,
                                RoundingMode.DOWN
                            ).toFloat(), item
                        )
                    )
                }
            } else {
                // With no data, 31 zero points at x = 0..30 keep a full-month width, and their
                // markers show the bare y value.
                for (i in 0..30) {
                    listOne.add(Entry(i.toFloat(), 0f))
                }
            }

            initChartBackground()

            initChart()
        })
    }

    private fun initChartBackground() {
        val xAxis = requireView().findViewById<LineChart>(R.id.line_chart).xAxis

        xAxis.position = XAxis.XAxisPosition.BOTTOM
        // With 31 entries this asks for 30 labels, and the false flag lets the chart space them
        // freely.
        xAxis.setLabelCount(listOne.size - 1, false)
        xAxis.granularity = 1f
        // The axis runs four units past the last index, so 31 entries (last x = 30) give a maximum
        // of 34.
        xAxis.axisMaximum = (listOne.size + 3).toFloat()
        xAxis.axisMinimum = 0f
        xAxis.setGridColor(Color.TRANSPARENT)
        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {

                // Positions in the padding past the last entry get no label.
                if (value.toInt() > listOne.size - 1) return ""
                // placeholder entries carry no data
                return if (value.toInt() % 5 == 0) (listOne[value.toInt()].data as? DeviceUseDuration)?.coordinateDate ?: "" else ""
            }
        }

        requireView().findViewById<LineChart>(R.id.line_chart).axisRight.isEnabled = false

        val leftY = requireView().findViewById<LineChart>(R.id.line_chart).axisLeft

        // The y range is fixed at 0 to 24 whatever the data holds, so larger values fall outside
        // the plot.
        leftY.axisMaximum = 24f
        leftY.axisMinimum = 0f
        leftY.axisLineColor = Color.BLACK
        leftY.setGridColor(Color.parseColor("#000000"))
        // Grid lines stay, but their numbers are blanked.
        leftY.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return ""
            }
        }

        requireView().findViewById<LineChart>(R.id.line_chart).setNoDataText("")
        requireView().findViewById<LineChart>(R.id.line_chart).legend.isEnabled = false
        requireView().findViewById<LineChart>(R.id.line_chart).description.isEnabled = false
    }

    private fun initChart() {

        //线条一的设置
        val setOne = LineDataSet(listOne, "")

        setOne.setCircleColor(Color.parseColor("#2b78ff"))
        setOne.color = Color.parseColor("#2b78ff")
        setOne.setDrawCircleHole(true)
        setOne.setDrawValues(false)

        val markerView = MyMarkerView(requireContext(), R.layout.custom_marker_view)
        // The chart reference lets the marker place itself within the chart's bounds.
        markerView.chartView = requireView().findViewById<LineChart>(R.id.line_chart)
        requireView().findViewById<LineChart>(R.id.line_chart).marker = markerView

        val data = LineData()
        data.addDataSet(setOne)
        requireView().findViewById<LineChart>(R.id.line_chart).data = data
        requireView().findViewById<LineChart>(R.id.line_chart).invalidate()
    }

    private fun chooseDateDialog() {
        if (timeDialog == null) {
            val startTime = Calendar.getInstance()
            // If parsing yields null, the start falls back to now and the selectable range shrinks
            // to the present.
            startTime.time = TimeUtils.string2Date("2018-01-01", SimpleDateFormat("yyyy-MM-dd"))
                ?: Date()

            timeDialog = TimePickerBuilder(
                requireContext(),
                OnTimeSelectListener { date: Date?, _: View? ->
                    val cal = Calendar.getInstance()
                    cal.time = date

                    requireView().findViewById<TextView>(R.id.date_tv).text =
                        "${cal.get(Calendar.YEAR)}年${cal.get(Calendar.MONTH) + 1}月"
                    // The new month's result comes back through durationList, and the observer in
                    // initData redraws.
                    viewModel.getDuration(
                        deviceNum,
                        cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH) + 1
                    )
                })
                .setRangDate(startTime, Calendar.getInstance())
                .setCancelColor(resources.getColor(R.color.cfb4939))
                .setSubmitColor(resources.getColor(R.color.cfb4939))
                .setDate(Calendar.getInstance())
                .setType(booleanArrayOf(true, true, false, false, false, false))
                .isDialog(true)
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2f)
                .isAlphaGradient(true)
                .build()

            // The picker's content is stretched to full width, pinned to the bottom and given a
            // slide animation with a light dim.
            if (timeDialog != null) {
                val mDialog: Dialog = timeDialog!!.dialog
                var params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM
                )

                params.leftMargin = 0
                params.rightMargin = 0

                timeDialog!!.dialogContainerLayout.layoutParams = params

                val dialogWindow: Window? = mDialog.window

                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim)

                    dialogWindow.setGravity(Gravity.BOTTOM)

                    dialogWindow.setDimAmount(0.3f)
                }
            }
        }

        // Showing is skipped while the activity is finishing or the picker is already open.
        if (timeDialog != null && !requireActivity().isFinishing && !timeDialog!!.isShowing) {
            timeDialog?.show()
        }
    }

    /**
     * Returns the fragment itself so it can be chained after newInstance().
     */
    fun setDeviceNum(deviceNum: String): UseAnalyseFragment {
        this.deviceNum = deviceNum
        return this
    }

    companion object {
        fun newInstance() = UseAnalyseFragment()
    }
}
