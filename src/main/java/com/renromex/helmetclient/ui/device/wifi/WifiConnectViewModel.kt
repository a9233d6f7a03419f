/*
 * Sends the chosen network to a device as a command through IMUtils, with the WifiCatalog turned
 * into JSON by Gson, password included once the fragment has set it.
 */
package com.renromex.helmetclient.ui.device.wifi

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.renromex.helmetclient.database.WifiCatalog
import com.renromex.helmetclient.rongcloud.IMUtils
import com.dorreria.BaseViewModel

class WifiConnectViewModel(application: Application) : BaseViewModel(application) {

    var connectStatus: MutableLiveData<Boolean> = MutableLiveData()

    fun connectWifi(deviceNumber: String, wifiCatalog: WifiCatalog){
        IMUtils.sendCommand(deviceNumber,"command_wifi_connect",Gson().toJson(wifiCatalog))
    }

}
