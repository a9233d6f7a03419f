/*
 * Hosts VideoCloudFragment for the device number from the intent, on first creation and after
 * recreation.
 */
package com.renromex.helmetclient.ui.device

import android.os.Bundle
import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseActivity
import com.renromex.helmetclient.constant.BundleConst
import com.renromex.helmetclient.ui.device.video.VideoCloudFragment

class VideoCloudActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.video_cloud_activity)
        // A missing extra becomes an empty number.
        val deviceNum = intent.getStringExtra(BundleConst.DEVICE_NUM) ?: ""
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, VideoCloudFragment.newInstance().setDeviceNum(deviceNum))
                .commitNow()
        } else {
            // The fragment the system restored lost what its setter held.
            (supportFragmentManager.findFragmentById(R.id.container) as VideoCloudFragment).setDeviceNum(deviceNum)
        }
    }
}
