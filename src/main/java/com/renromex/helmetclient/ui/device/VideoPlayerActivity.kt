/*
 * Plays one DeviceVideo full screen with the Jzvd player under a transparent status bar. Playback
 * starts in onCreate, all videos are released in onPause and resumed in onResume, and back is
 * offered to the player before the activity closes.
 */
package com.renromex.helmetclient.ui.device

import android.os.Bundle
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseActivity
import com.renromex.helmetclient.constant.BundleConst
import com.renromex.helmetclient.database.DeviceVideo
import com.util.BarUtils

class VideoPlayerActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_video)
        // The status bar is made transparent with light mode turned off.
        BarUtils.setStatusBarColor(
            this,
            resources.getColor(R.color.transparent)
        )
        BarUtils.setStatusBarLightMode(this, false)
        // The toolbar is pushed down by the status bar height so it is not drawn under it.
        BarUtils.addMarginTopEqualStatusBarHeight(toolbar)
        // If the extra is missing, the title stays unchanged and nothing plays.
        val deviceVideo = intent.getParcelableExtra<DeviceVideo>(BundleConst.EXTRA_DEVICE_VIDEO)
        deviceVideo?.let {
            title = it.fileName
            // The player gets the video's avAddress and an empty title.
            findViewById<JzvdStd>(R.id.jz_video).setUp(it.avAddress, "")
            //横向视频
            findViewById<JzvdStd>(R.id.jz_video).videoRotation = 270
            findViewById<JzvdStd>(R.id.jz_video).startVideo()
        }
    }

    override fun onPause() {
        super.onPause()
        Jzvd.releaseAllVideos()
    }

    override fun onResume() {
        Jzvd.goOnPlayOnResume()
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Jzvd.backPress returns true when the player handles the key itself, and then the
        // activity stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }
}
