/*
 * Holds the remote calls and calendar data for the video catalog screen. It checks the device's
 * package through ComboService and, if that succeeds, asks the device over IMUtils for its video
 * catalog. The request runs through BaseViewModel.executeLaunch, and an HttpCallback handles the
 * result. It also turns a list of day numbers into marked Calendar entries posted to schemeDate,
 * and sends an upload command for a chosen catalog item.
 */
package com.renromex.helmetclient.ui.device.video

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.data.HttpResult
import com.http.HttpCallback
import com.renromex.helmetclient.HelmetApplication
import com.renromex.helmetclient.R
import com.renromex.helmetclient.database.DeviceVideoCatalog
import com.renromex.helmetclient.database.PackageEnable
import com.renromex.helmetclient.http.ComboService
import com.renromex.helmetclient.rongcloud.IMUtils
import com.renromex.helmetclient.view.calendarview.Calendar
import com.renladex.RetrofitManage
import com.util.toast.ToastUtils
import com.dorreria.BaseViewModel

class VideoCatalogModel(application: Application) : BaseViewModel(application) {
    private val comboApi = RetrofitManage.getService(ComboService::class.java)

    //目录
    val videoCatalogStr = MutableLiveData<String>()

    //上传视频
    val uploadVideo = MutableLiveData<DeviceVideoCatalog>()

    //日期数据
    var schemeDate = MutableLiveData<MutableMap<String, Calendar>>()

    /**
     * 获取视频服务目录地址消息
     */
    fun getVideoCatalogStr(deviceNumber: String) {
        // Only a result code of 0 sends the catalog command; any other code shows the server
        // message as a toast.
        executeLaunch({ comboApi.packageEnableNew(deviceNumber) }, object : HttpCallback<PackageEnable>() {
            override fun succeed(result: HttpResult<PackageEnable>) {
                if (result.code == 0) {
                    IMUtils.sendCommand(deviceNumber, "command_video_catalog")
                } else {
                    ToastUtils.show(result.message)
                }
            }

            override fun failed(code: Int, message: String?, throwable: Throwable?) {
                // A null message shows nothing.
                message?.let { ToastUtils.show(it) }
            }
        })
    }

    /**
     * 获取当前月的视频日期数据
     */
    fun getSchemeDate(year: Int, month: Int, days: MutableList<Int>) {
        val map: MutableMap<String, Calendar> = HashMap()
        val color = getApplication<HelmetApplication>().resources.getColor(R.color.cfedbd7)
        var num = 0
        while (num < days.size) {
            // Each day is keyed by the toString of its Calendar, which is built once for the key
            // and again for the value; an empty days list posts an empty map.
            map[getSchemeCalendar(year, month, days[num], color, "无").toString()] = getSchemeCalendar(year, month, days[num], color, "无")
            num++
        }
        // postValue lets this method run off the main thread.
        schemeDate.postValue(map)
    }

    private fun getSchemeCalendar(year: Int, month: Int, day: Int, color: Int, text: String): Calendar {
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.schemeColor = color //如果单独标记颜色、则会使用这个颜色
        calendar.scheme = text
        return calendar
    }

    fun uploadVideo(deviceNumber: String, item: DeviceVideoCatalog) {
        // The item's path goes as the extra argument of the upload command.
        IMUtils.sendCommand(deviceNumber, "command_file_upload", item.path)
    }

}
