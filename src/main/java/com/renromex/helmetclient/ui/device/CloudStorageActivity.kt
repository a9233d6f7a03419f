/*
 * Shows two CloudStorageFragment pages in a tabbed ViewPager: the first with setIsMy(true) and the
 * second with setIsMy(false). Their tab titles come from the device_combo_tabs string array.
 * onCreate builds the CloudStorageViewModel through its factory, which is passed null as its
 * second argument. It then fills the fragment list, links the TabLayout to the pager and sets the
 * adapter. Only after that does it ask the view model for the device cloud list.
 */
package com.renromex.helmetclient.ui.device

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseActivity
import com.renromex.helmetclient.common.FragmentPagerAdapter
import com.renromex.helmetclient.ui.device.combo.CloudStorageFragment
import com.renromex.helmetclient.ui.device.combo.CloudStorageViewModel
import com.renromex.helmetclient.ui.device.combo.CloudStorageViewModelFactory

class CloudStorageActivity : BaseActivity() {

    private lateinit var viewModel: CloudStorageViewModel

    /**
     * The order of this list is the page order, so index 0 is the setIsMy(true) page.
     */
    private val fragments = mutableListOf<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cloud_storage_activity)
        viewModel = ViewModelProvider(
            this,
            CloudStorageViewModelFactory(application, null)
        ).get(CloudStorageViewModel::class.java)
        fragments += CloudStorageFragment.newInstance().setIsMy(true)
        fragments += CloudStorageFragment.newInstance().setIsMy(false)
        // The tabs are linked before the pager has an adapter, so they are built only once the
        // adapter on the next line is set.
        findViewById<TabLayout>(R.id.tab).setupWithViewPager(findViewById<ViewPager>(R.id.view_pager))
        findViewById<ViewPager>(R.id.view_pager).adapter = FragmentPagerAdapter(
            supportFragmentManager,
            fragments,
            resources.getStringArray(R.array.device_combo_tabs)
        )
        // The list request is issued after the pager and adapter are in place.
        viewModel.getDeviceCloudList()
    }
}
