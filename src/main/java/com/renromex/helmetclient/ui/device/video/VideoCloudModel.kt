/*
 * Loads a device's cloud videos for one year and month, builds calendar markers for chosen days,
 * and deletes single videos, publishing each result as LiveData. Both requests run through the
 * base class's executeLaunch with an HttpCallback. A rejected response or a failed request becomes
 * a toast rather than a LiveData value.
 */
package com.renromex.helmetclient.ui.device.video

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.data.HttpResult
import com.http.HttpCallback
import com.renromex.helmetclient.HelmetApplication
import com.renromex.helmetclient.R
import com.renromex.helmetclient.database.DeviceVideo
import com.renromex.helmetclient.http.HelmetService
import com.renromex.helmetclient.view.LoadingView
import com.renromex.helmetclient.view.calendarview.Calendar
import com.renladex.RetrofitManage
import com.util.toast.ToastUtils
import com.dorreria.BaseLoadingViewModel

class VideoCloudModel(application: Application, private val loadingView: LoadingView) : BaseLoadingViewModel<LoadingView>(application,loadingView) {

    private val helmetApi = RetrofitManage.getService(HelmetService::class.java)

    /**
     * Holds the server body unchanged, a map from string keys to video lists; it is posted only on
     * success, so a failed fetch leaves the earlier map in place.
     */
    var videoData: MutableLiveData<MutableMap<String, MutableList<DeviceVideo>>> = MutableLiveData()
    var schemeDate: MutableLiveData<MutableMap<String, Calendar>> = MutableLiveData()
    var deleteResult: MutableLiveData<Boolean> = MutableLiveData()

    fun getDeviceCloudVideo(avDeviceNum: String, year: Int, month: Int){
        // Loading is shown here and hidden in both callbacks, so either outcome clears it.
        loadingView.showLoading()
        executeLaunch(block = {
            helmetApi.getDeviceCloudVideo(avDeviceNum, year, month)
        },httpCallback = object : HttpCallback<MutableMap<String, MutableList<DeviceVideo>>>() {
            override fun succeed(result: HttpResult<MutableMap<String, MutableList<DeviceVideo>>>) {
                loadingView.hideView()
                // A response that isSucceed rejects shows the server's message instead of being
                // posted.
                if (isSucceed(result)){
                    videoData.postValue(result.body)
                }else{
                    ToastUtils.show(result.message)
                }
            }

            override fun failed(code: Int, msg: String?, e: Throwable?) {
                loadingView.hideView()
                // A failure without a message clears the loading view silently.
                msg?.let {
                    ToastUtils.show(it)
                }
            }

        })
    }

    fun getSchemeDate(year: Int, month: Int, days: List<Int>){
        val map = HashMap<String, Calendar>()
        val color = (getApplication<HelmetApplication>().resources).getColor(R.color.cfedbd7)
        for (day in days) {
            // Each day builds two Calendar objects with the same fields; the first only supplies
            // its string form as the map key, and the second becomes the value.
            map[getSchemeCalendar(year, month, day, color, "无").toString()] = getSchemeCalendar(year, month, day, color, "无")
        }
        schemeDate.postValue(map)
    }

    /**
     * 生成带标记的日期
     * @param year
     * @param month
     * @param day
     * @param color
     * @param text
     * @return
     */
    private fun getSchemeCalendar(year: Int, month: Int, day: Int, color: Int, text: String): Calendar {
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.schemeColor = color
        calendar.scheme = text
        return calendar
    }

    /**
     * Delete leaves the loading view alone; deleteResult only ever receives true, and a rejected
     * or failed delete shows only as a toast.
     */
    fun deleteCloudVideo(id: Int){
        executeLaunch(block = {
            helmetApi.deleteCloudVideo(id)
        }, httpCallback = object : HttpCallback<String>() {
            override fun succeed(result: HttpResult<String>) {
                if (isSucceed(result)) {
                    deleteResult.postValue(true)
                } else {
                    ToastUtils.show(result.message)
                }
            }

            override fun failed(code: Int, msg: String?, e: Throwable?) {
                msg?.let {
                    ToastUtils.show(it)
                }
            }
        })
    }
}
