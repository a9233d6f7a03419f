/*
 * Sends a device's wifi requests as commands through IMUtils.sendCommand, using the device number
 * as the target. Each method only sends and returns nothing. None of the three LiveData fields are
 * written in this class: their values must be posted from elsewhere, and the fragment observes
 * them.
 */
package com.renromex.helmetclient.ui.device.wifi

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.renromex.helmetclient.database.WifiCatalog
import com.renromex.helmetclient.rongcloud.IMUtils
import com.dorreria.BaseViewModel

/**
 * 用来和设备间交互wifi请求
 */
class WifiListViewModel(application: Application) : BaseViewModel(application) {

    /**
     * These are declared var: swapping in a new object after a fragment observes it would leave
     * that observer on the old one.
     */
    var wifiList = MutableLiveData<List<WifiCatalog>>()
    var wifiStatus = MutableLiveData<Boolean>()
    var connectStatus = MutableLiveData<Boolean>()


    fun getWifiList(deviceNumber: String) {
        IMUtils.sendCommand(deviceNumber, "command_wifi_catalog")
    }

    fun getWifiStatus(deviceNumber: String) {
        IMUtils.sendCommand(deviceNumber, "command_wifi_status")
    }

    fun openWifi(deviceNumber: String) {
        IMUtils.sendCommand(deviceNumber, "command_wifi_open")
    }

    fun closeWifi(deviceNumber: String) {
        IMUtils.sendCommand(deviceNumber, "command_wifi_close")
    }

    fun connectWifi(deviceNumber: String, wifiCatalog: WifiCatalog) {
        // The whole WifiCatalog, including any password, is turned into JSON by Gson and sent as
        // the command's extra argument.
        IMUtils.sendCommand(deviceNumber, "command_wifi_connect", Gson().toJson(wifiCatalog))
    }

}
