/*
 * Shows VideoCatalogFragment for one device and feeds VideoCatalogModel with command replies from
 * the event bus. onCreate asks the model for the device's catalog, attaches or reconfigures the
 * fragment, then registers for CommandEvent. A catalog reply posts its extra text to
 * videoCatalogStr, an upload reply is parsed into a DeviceVideoCatalog and posted to uploadVideo,
 * and a photo capture reply is only logged. Registration lasts until onDestroy.
 */
package com.renromex.helmetclient.ui.device

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.google.gson.Gson
import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseActivity
import com.renromex.helmetclient.constant.BundleConst
import com.renromex.helmetclient.database.DeviceVideoCatalog
import com.renromex.helmetclient.rongcloud.CommandEvent
import com.renromex.helmetclient.ui.device.video.VideoCatalogFragment
import com.renromex.helmetclient.ui.device.video.VideoCatalogModel
import com.util.LogUtils
import io.rong.message.ImageMessage
import io.rong.message.TextMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoCatalogActivity : BaseActivity() {

    private lateinit var viewModel: VideoCatalogModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.video_catalog_activity)
        val deviceNum = intent.getStringExtra(BundleConst.DEVICE_NUM) ?: ""
        // The model is scoped to this activity.
        viewModel = ViewModelProviders.of(this).get(VideoCatalogModel::class.java)
        // Runs on every onCreate, including recreation, with an empty number when the extra is
        // missing.
        viewModel.getVideoCatalogStr(deviceNum)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.container,
                    VideoCatalogFragment.newInstance().setDeviceNum(deviceNum)
                )
                .commitNow()
        } else {
            // The fragment the system restored lost what its setter held.
            (supportFragmentManager.findFragmentById(R.id.container) as VideoCatalogFragment).setDeviceNum(deviceNum)
        }
        // Guarded because registering an already registered subscriber makes the event bus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Delivered on the main thread; events with any other command are ignored, as are events whose
     * conent is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CommandEvent) {
        if (event.command == CommandEvent.COMMAND_PHOTO_CAPTURE) {
            event.conent?.let {
                // The cast expects a photo capture event to carry an ImageMessage.
                val imageMessage = it as ImageMessage
                LogUtils.d("imageMessage = ${Gson().toJson(imageMessage)}")
            }
        } else if (event.command == CommandEvent.COMMAND_VIDEO_CATALOG) {
            event.conent?.let {
                val textMessage = it as TextMessage
                // postValue hands the text to observers of videoCatalogStr on the main thread.
                viewModel.videoCatalogStr.postValue(textMessage.extra)
            }
        } else if (event.command == CommandEvent.COMMAND_VIDEO_UPLOAD) {
            event.conent?.let {
                val textMessage = it as TextMessage
                // The extra is read as JSON for a single DeviceVideoCatalog.
                viewModel.uploadVideo.postValue(
                    Gson().fromJson(
                        textMessage.extra,
                        DeviceVideoCatalog::class.java
                    )
                )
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
