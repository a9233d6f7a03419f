/*
 * Shows WifiConnectFragment for one device and one WifiCatalog and passes the device's connect
 * replies to WifiConnectViewModel. onCreate sets the title to the network's ssid, attaches or
 * reconfigures the fragment with the device number and catalog, then registers for CommandEvent. A
 * connect reply's extra text becomes a Boolean on connectStatus. Registration lasts until
 * onDestroy.
 */
package com.renromex.helmetclient.ui.device

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseActivity
import com.renromex.helmetclient.constant.BundleConst
import com.renromex.helmetclient.database.WifiCatalog
import com.renromex.helmetclient.rongcloud.CommandEvent
import com.renromex.helmetclient.ui.device.wifi.WifiConnectFragment
import com.renromex.helmetclient.ui.device.wifi.WifiConnectViewModel
import io.rong.message.TextMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WifiConnectActivity : BaseActivity() {

    private lateinit var viewModel: WifiConnectViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wifi_connect_activity)
        // The intent must carry WIFI_DATA: both fragment paths assert it is present and throw
        // otherwise.
        val wifiCatalog = intent.getParcelableExtra<WifiCatalog>(BundleConst.WIFI_DATA)
        val deviceNum = intent.getStringExtra(BundleConst.DEVICE_NUM) ?: ""
        // If the catalog is missing, the title stays unchanged.
        wifiCatalog?.let { title = it.ssid }
        // The view model is scoped to this activity.
        viewModel = ViewModelProviders.of(this).get(WifiConnectViewModel::class.java)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.container,
                    WifiConnectFragment.newInstance().setDeviceNum(deviceNum)
                        .setWifiCatalog(wifiCatalog!!)
                )
                .commitNow()
        } else {
            // The fragment the system restored lost what its setters held.
            (supportFragmentManager.findFragmentById(R.id.container) as WifiConnectFragment)
                .setDeviceNum(deviceNum).setWifiCatalog(wifiCatalog!!)
        }
        // Guarded because registering an already registered subscriber makes the event bus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CommandEvent) {
        // Events with any other command are ignored, as are events whose conent is null.
        if (event.command == CommandEvent.COMMAND_WIFI_CONNECT) {
            event.conent?.let {
                val textMessage = it as TextMessage
                // toBoolean is true only for "true" in any case, so "TRUE" posts true and "1"
                // posts false.
                viewModel.connectStatus.postValue(textMessage.extra.toBoolean())
            }
        }

    }

    /**
     * Unregistering here stops the bus from delivering events to a destroyed activity.
     */
    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }
}
