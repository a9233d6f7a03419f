/*
 * Hosts the WiFi list screen for one device. It reads the device number from the launching intent,
 * places a WifiListFragment in the container and asks the activity-scoped WifiListViewModel for
 * that device's WiFi status. Replies come back as CommandEvents on the EventBus. Each handler
 * decodes the extra text of a TextMessage and posts the result into the matching LiveData of the
 * view model, where its observers pick it up. Registering in onCreate and unregistering in
 * onDestroy set the window in which these events are delivered.
 */
package com.renromex.helmetclient.ui.device

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseActivity
import com.renromex.helmetclient.constant.BundleConst
import com.renromex.helmetclient.database.WifiCatalog
import com.renromex.helmetclient.rongcloud.CommandEvent
import com.renromex.helmetclient.ui.device.wifi.WifiListFragment
import com.renromex.helmetclient.ui.device.wifi.WifiListViewModel
import com.util.LogUtils
import io.rong.message.TextMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WifiListActivity : BaseActivity() {

    private lateinit var viewModel: WifiListViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wifi_list_activity)
        // A missing extra becomes an empty string, so the fragment and the status request always
        // get a non-null number.
        val deviceNum = intent.getStringExtra(BundleConst.DEVICE_NUM) ?: ""
        viewModel = ViewModelProviders.of(this).get(WifiListViewModel::class.java)
        // On a fresh start a new fragment is created. commitNow runs the transaction at once
        // instead of queuing it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, WifiListFragment.newInstance().setDeviceNum(deviceNum))
                .commitNow()
        } else {
            // The fragment the system restored lost what its setter held.
            (supportFragmentManager.findFragmentById(R.id.container) as WifiListFragment).setDeviceNum(deviceNum)
        }

        // EventBus throws if the same subscriber is registered twice, so the check guards against
        // a repeated register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // The request goes out after registration, so the reply event has a subscriber when it
        // arrives.
        viewModel.getWifiStatus(deviceNum)
    }

    /**
     * MAIN delivers events on the UI thread. postValue still hands the value to observers through
     * a later main-thread pass.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(commandEvent: CommandEvent) {
        when (commandEvent.command) {
            // wifi list
            CommandEvent.COMMAND_WIFI_CATALOG -> {
                if (commandEvent.conent != null) {
                    val message = commandEvent.conent as TextMessage
                    // The extra is parsed as a JSON array. The anonymous TypeToken keeps the
                    // List<WifiCatalog> element type, which erasure would otherwise drop. Text
                    // that is not valid JSON makes Gson throw here on the main thread.
                    val wifiCatalog: List<WifiCatalog> = Gson().fromJson(
                            message.extra,
                            object : TypeToken<List<WifiCatalog>>() {}.type
                    )
                    LogUtils.e(message.extra)
                    viewModel.wifiList.postValue(wifiCatalog)
                }
            }
            // wifi status
            CommandEvent.COMMAND_WIFI_STATUS -> {
                if (commandEvent.conent != null) {
                    val message = commandEvent.conent as TextMessage
                    // toBoolean yields true only for "true", ignoring case. Any other text gives
                    // false.
                    viewModel.wifiStatus.postValue(message.extra.toBoolean())
                }
            }
            // wifi connect status
            CommandEvent.COMMAND_WIFI_CONNECT -> {
                if (commandEvent.conent != null) {
                    val message = commandEvent.conent as TextMessage
                    viewModel.connectStatus.postValue(message.extra.toBoolean())
                }
            }

        }
    }

    override fun onDestroy() {
        // This uses the same guard as registration, so unregister is only called on a registered
        // subscriber.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }
}
