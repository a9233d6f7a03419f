/*
 * Shows one device's movement track for a single day on a Baidu map. The date starts as today and
 * changes through a date picker; each change clears the map and asks
 * DeviceLocationModel.deviceTrace for that date and the device number held in the arguments. The
 * model answers through deviceLatLngList, whose observer hands the points to buildTrace.
 * buildTrace centres the map on the first point, marks start and end with icons and time labels,
 * and joins all points with a red polyline. viewModel is assigned in onCreateView before
 * super.onCreateView is called, and initView and the picker both rely on it.
 */
package com.renromex.helmetclient.ui.device.location

import android.app.DatePickerDialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.map.TextOptions
import com.baidu.mapapi.model.LatLng
import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseFragment
import com.renromex.helmetclient.constant.BundleConst
import com.renromex.helmetclient.database.DeviceLatLng
import com.util.TimeUtils
import com.util.toast.ToastUtils
import java.text.SimpleDateFormat
import java.util.Calendar

class DeviceLocationFragment : BaseFragment() {

    /**
     * Read from the arguments on every access, so it reflects whatever setDeviceNum last stored.
     */
    private val deviceNum: String get() = arguments?.getString(BundleConst.DEVICE_NUM) ?: ""
    private lateinit var viewModel:DeviceLocationModel
    private lateinit var baiduMap: BaiduMap

    companion object {

        /**
         * The device number is passed afterwards by chaining setDeviceNum onto the returned
         * instance.
         */
        fun newInstance() = DeviceLocationFragment()
    }

    /**
     * Returns this so it can chain onto newInstance(). The value is kept in the arguments, so it
     * survives the fragment being recreated.
     */
    fun setDeviceNum(deviceNum: String): DeviceLocationFragment {
        // Replaces any existing arguments Bundle rather than adding to it.
        arguments = Bundle().apply { putString(BundleConst.DEVICE_NUM, deviceNum) }
        return this
    }

    override fun layoutId(): Int {
        return R.layout.device_location_fragment
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view model and its observer are set up before super.onCreateView, so viewModel is
        // initialised by the time initView uses it. The observer is tied to viewLifecycleOwner, so
        // it stops with the view.
        viewModel = ViewModelProviders.of(this).get(DeviceLocationModel::class.java)
        viewModel.deviceLatLngList.observe(viewLifecycleOwner, Observer {
            buildTrace(it)
        })
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun initView() {
        // Today's date in yyyy-MM-dd is both displayed and sent as the first trace query.
        // changeTime produces the same pattern, so deviceTrace receives one date format either
        // way.
        val time = TimeUtils.getNowString(SimpleDateFormat("yyyy-MM-dd"))
        requireView().findViewById<TextView>(R.id.time).text = time
        // The map must be looked up before the first deviceTrace request, because buildTrace and
        // changeTime draw on baiduMap.
        baiduMap = requireView().findViewById<MapView>(R.id.baidumapview).map
        requireView().findViewById<MapView>(R.id.baidumapview).showZoomControls(false)
        baiduMap.isMyLocationEnabled = true
        viewModel.deviceTrace(time, deviceNum)
    }

    override fun initLis() {
        requireView().findViewById<TextView>(R.id.time).setOnClickListener { changeTime() }
    }

    private fun changeTime(){
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        // The picker opens on today. Its month is zero-based and Calendar.set also takes a
        // zero-based month, so the values pass through unchanged. For example, picking the third
        // month gives pickedMonth 2, which formats as month 03.
        val dialog = DatePickerDialog(requireContext(), DatePickerDialog.OnDateSetListener { _, pickedYear, pickedMonth, pickedDay ->
            val picked = Calendar.getInstance()
            picked.set(pickedYear,pickedMonth,pickedDay)
            val targetStr = TimeUtils.date2String(picked.time, SimpleDateFormat("yyyy-MM-dd"))
            requireView().findViewById<TextView>(R.id.time).text = targetStr
            // Clearing first is needed because buildTrace only adds overlays. Without it, the
            // previous day's markers, labels and line would stay under the new ones.
            baiduMap.clear()
            viewModel.deviceTrace(targetStr, deviceNum)
        }, year, month, day)
        val datePicker: DatePicker = dialog.datePicker
        // Limits the picker to today and earlier, so no future day can be queried.
        datePicker.maxDate = TimeUtils.getNowMills()
        dialog.show()
    }

    private fun resetMapViewCenter(data: LatLng?) {
        // A null point leaves the map untouched; otherwise the map animates to it at zoom level
        // 18.
        if (data == null) return
        val builder = MapStatus.Builder()
        builder.target(data).zoom(18f)
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
    }

    /**
     * 构建运动轨迹
     */
    private fun buildTrace(data: List<DeviceLatLng>) {
        // An empty list shows a toast and draws nothing.
        if (data.isNotEmpty()) {
            // The first element is treated as the start and the last as the end. With a single
            // point, both markers and both labels sit at the same spot.
            val firstLatLng = data[0]
            val lastLatLng = data[data.size - 1]
            val startPoint = LatLng(firstLatLng.latitude, firstLatLng.longitude)
            val endPoint = LatLng(lastLatLng.latitude, lastLatLng.longitude)
            resetMapViewCenter(startPoint)
            val startPic = BitmapDescriptorFactory
                .fromResource(R.mipmap.ic_mark_start)
            val startOptions = MarkerOptions().position(startPoint).icon(startPic)
            val endPic = BitmapDescriptorFactory
                .fromResource(R.mipmap.ic_mark_end)
            val endOptions = MarkerOptions().position(endPoint).icon(endPic)
            // Each label shows the point's createTime as a span relative to now, through TimeUtils
            // with a yyyy-MM-dd HH:mm pattern, in black on white at font size 20.
            val startOverlayOptions = TextOptions().text(TimeUtils.getFriendlyTimeSpanByNow(firstLatLng.createTime, SimpleDateFormat("yyyy-MM-dd HH:mm")))
                .bgColor(Color.WHITE)
                .fontSize(20)
                .fontColor(Color.BLACK)
                .position(startPoint)
            val endOverlayOptions = TextOptions().text(TimeUtils.getFriendlyTimeSpanByNow(lastLatLng.createTime, SimpleDateFormat("yyyy-MM-dd HH:mm")))
                .bgColor(Color.WHITE)
                .fontSize(20)
                .fontColor(Color.BLACK)
                .position(endPoint)
            baiduMap.addOverlay(startOptions)
            baiduMap.addOverlay(endOptions)
            baiduMap.addOverlay(startOverlayOptions)
            baiduMap.addOverlay(endOverlayOptions)
            // Every point, including start and end, goes into the polyline in list order, so the
            // line follows the order the data arrived in.
            val latLngs: MutableList<LatLng> = mutableListOf()
            for (latLng in data) {
                val mapLatLng = LatLng(latLng.latitude, latLng.longitude)
                latLngs.add(mapLatLng)
            }
            // The track line is drawn with width 10 in the red colour resource.
            val overlayOptions = PolylineOptions()
                .width(10)
                .color(resources.getColor(R.color.red))
                .points(latLngs)
            baiduMap.addOverlay(overlayOptions)
        } else {
            ToastUtils.show(R.string.today_not_work_track)
        }
    }
}
