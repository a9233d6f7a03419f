/*
 * Shows two CloudVideoListFragment pages in a tabbed ViewPager. The first is fed the device list
 * read from the DEVICE_OWN_LIST extra and the second the list from DEVICE_AUTH_LIST. Tab titles
 * come from the device_combo_tabs string array, like the other tabbed device screens. There is no
 * view model here; each page gets its devices only through setDevices.
 */
package com.renromex.helmetclient.ui.device

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseActivity
import com.renromex.helmetclient.common.FragmentPagerAdapter
import com.renromex.helmetclient.constant.BundleConst
import com.renromex.helmetclient.database.Device
import com.renromex.helmetclient.ui.device.video.CloudVideoListFragment

class CloudVideoListActivity : BaseActivity() {

    private val fragments = mutableListOf<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cloud_video_list_activity)
        // A missing extra becomes an empty list, so setDevices never receives null and the page
        // simply has no devices.
        val deviceOwnList = intent.getParcelableArrayListExtra<Device>(BundleConst.DEVICE_OWN_LIST)
            ?: arrayListOf<Device>()
        val deviceAuthList = intent.getParcelableArrayListExtra<Device>(BundleConst.DEVICE_AUTH_LIST)
            ?: arrayListOf<Device>()
        // The own-device page is added first, so it sits at index 0 and takes the first tab title.
        fragments += CloudVideoListFragment.newInstance().setDevices(deviceOwnList)
        fragments += CloudVideoListFragment.newInstance().setDevices(deviceAuthList)
        findViewById<TabLayout>(R.id.tab).setupWithViewPager(findViewById<ViewPager>(R.id.view_pager))
        findViewById<ViewPager>(R.id.view_pager).adapter = FragmentPagerAdapter(
            supportFragmentManager,
            fragments,
            resources.getStringArray(R.array.device_combo_tabs)
        )
    }
}
