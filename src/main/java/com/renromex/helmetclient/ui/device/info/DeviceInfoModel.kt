/*
 * Holds the LiveData that a device-info screen reads for feature availability, package usage and
 * service details. Each value is filled by one ComboService call. Every fetch method passes a
 * request lambda and an HttpCallback to executeLaunch. On success the body is posted to its
 * LiveData; otherwise the server or failure message is shown as a toast. Callers observe the
 * LiveData and start a fetch with a device number.
 */
package com.renromex.helmetclient.ui.device.info

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.data.HttpResult
import com.http.HttpCallback
import com.renromex.helmetclient.database.DeviceComboDetail
import com.renromex.helmetclient.database.DevicePackage
import com.renromex.helmetclient.database.PackageEnable
import com.renromex.helmetclient.http.ComboService
import com.renladex.RetrofitManage
import com.util.toast.ToastUtils
import com.dorreria.BaseViewModel

class DeviceInfoModel(application: Application) : BaseViewModel(application) {
    /**
     * The Retrofit service is created once for each view model and is shared by every fetch below.
     */
    private val comboApi = RetrofitManage.getService(ComboService::class.java)

    /**
     * postValue is used for all of these fields, so they can be set from a background thread. If
     * several values are posted before the main thread runs, observers see only the last one.
     */
    val callVideoEnable = MutableLiveData<PackageEnable>()
    val callVoiceEnable = MutableLiveData<PackageEnable>()

    fun callVideo(deviceNumber: String) {
        executeLaunch(
                { comboApi.packageEnableNew(deviceNumber) },
                object : HttpCallback<PackageEnable>() {
                    override fun succeed(result: HttpResult<PackageEnable>) {
                        // Success here means a code of exactly 0, unlike packageUsed and
                        // getDeviceServiceDetails, which use isSucceed.
                        if (result.code == 0) {
                            callVideoEnable.postValue(result.body)
                        } else {
                            ToastUtils.show(result.message)
                        }

                    }

                    override fun failed(code: Int, msg: String?, e: Throwable?) {
                        // If msg is null, the elvis operator returns from failed, so no toast is
                        // shown.
                        ToastUtils.show(msg ?: return)
                    }
                })
    }

    fun callVoice(deviceNumber: String) {
        // This calls the same packageEnableNew endpoint as callVideo; only the LiveData that gets
        // the result differs.
        executeLaunch(
                { comboApi.packageEnableNew(deviceNumber) },
                object : HttpCallback<PackageEnable>() {
                    override fun succeed(result: HttpResult<PackageEnable>) {
                        if (result.code == 0) {
                            callVoiceEnable.postValue(result.body)
                        } else {
                            ToastUtils.show(result.message)
                        }
                    }

                    override fun failed(code: Int, msg: String?, e: Throwable?) {
                        ToastUtils.show(msg ?: return)
                    }
                })
    }

    val packageUse = MutableLiveData<List<DevicePackage>>()

    fun packageUsed(deviceNumber: String) {
        executeLaunch(
                { comboApi.packageUsed(deviceNumber) },
                object : HttpCallback<List<DevicePackage>>() {
                    override fun succeed(result: HttpResult<List<DevicePackage>>) {
                        // isSucceed comes from BaseViewModel and decides success for this call and
                        // for getDeviceServiceDetails.
                        if (isSucceed(result)) {
                            packageUse.postValue(result.body)
                        } else {
                            ToastUtils.show(result.message)
                        }
                    }

                    override fun failed(code: Int, msg: String?, e: Throwable?) {
                        ToastUtils.show(msg ?: return)
                    }
                }
        )
    }

    val comboDetail = MutableLiveData<DeviceComboDetail>()
    fun getDeviceServiceDetails(deviceNumber: String) {
        executeLaunch(
                { comboApi.getDeviceServiceDetails(deviceNumber) },
                object : HttpCallback<DeviceComboDetail>() {
                    override fun succeed(result: HttpResult<DeviceComboDetail>) {
                        if (isSucceed(result)) {
                            comboDetail.postValue(result.body)
                        } else {
                            ToastUtils.show(result.message)
                        }
                    }

                    override fun failed(code: Int, msg: String?, e: Throwable?) {
                        ToastUtils.show(msg ?: return)
                    }
                })
    }

}
