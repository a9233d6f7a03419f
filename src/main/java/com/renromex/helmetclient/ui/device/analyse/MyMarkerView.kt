/*
 * Builds the popup text shown over a highlighted point of the use-analysis line chart. Entries
 * that carry a DeviceUseDuration get a date, week and duration line, and bare entries get their y
 * value. The popup is placed centred above the point.
 */
package com.renromex.helmetclient.ui.device.analyse

import android.content.Context
import android.widget.TextView

import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Utils
import com.renromex.helmetclient.R
import com.renromex.helmetclient.database.DeviceUseDuration

import java.math.BigDecimal
import java.math.RoundingMode

class MyMarkerView(context: Context, layoutResource: Int) : MarkerView(context, layoutResource) {

    private val tvContent: TextView = findViewById(R.id.tvContent)

    override fun refreshContent(e: Entry, highlight: Highlight) {
        if (e.data != null) {
            val dur = e.data as DeviceUseDuration
            // coordinateDate must hold at least two dash-separated parts, or indexing dateParts[1]
            // throws; the first two parts are shown as month and day.
            val dateParts = dur.coordinateDate.split("-")
            // durationOfUse is divided by 60 and cut, not rounded, to two decimals, so 95 shows as
            // 1.58.
            tvContent.text = "${dateParts[0]}月${dateParts[1]}日  ${dur.week}\n${
                BigDecimal(dur.durationOfUse).divide(
                    BigDecimal(60),
                    2,
                    RoundingMode.DOWN
                )
            }小时"
        } else {
            // Entries with no data, such as the zero-filled month, show y with no decimals.
            tvContent.text = Utils.formatNumber(e.y, 0, true)
        }

        // The text is set before the super call so the marker is measured and laid out with its
        // new content.
        super.refreshContent(e, highlight)
    }

    override fun getOffset(): MPPointF {
        // Shifting by half the width and the full height puts the marker's bottom-centre on the
        // point.
        return MPPointF(-(width / 2).toFloat(), -height.toFloat())
    }
}
