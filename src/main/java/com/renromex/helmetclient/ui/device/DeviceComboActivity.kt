/*
 * Shows MyDeviceComboFragment and AuthDeviceComboFragment as two tabbed ViewPager pages. Their
 * titles come from the device_combo_tabs string array. onCreate gets a DeviceComboViewModel from
 * its factory, with null as the second argument. It then adds the two pages in that order and
 * links the tabs to the pager before setting the adapter. Finally it calls getDeviceComboList to
 * start loading.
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
import com.renromex.helmetclient.ui.device.combo.AuthDeviceComboFragment
import com.renromex.helmetclient.ui.device.combo.DeviceComboViewModel
import com.renromex.helmetclient.ui.device.combo.DeviceComboViewModelFactory
import com.renromex.helmetclient.ui.device.combo.MyDeviceComboFragment

class DeviceComboActivity : BaseActivity() {

    private lateinit var viewModel: DeviceComboViewModel

    /**
     * List order is tab order: the own-device page comes first and the authorized page second.
     */
    private val fragments = mutableListOf<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_combo_activity)
        viewModel = ViewModelProvider(
            this,
            DeviceComboViewModelFactory(application, null)
        ).get(DeviceComboViewModel::class.java)
        fragments += MyDeviceComboFragment.newInstance()
        fragments += AuthDeviceComboFragment.newInstance()
        // Linked before the adapter is set, so the tabs appear once the adapter on the next line
        // is assigned.
        findViewById<TabLayout>(R.id.tab).setupWithViewPager(findViewById<ViewPager>(R.id.view_pager))
        findViewById<ViewPager>(R.id.view_pager).adapter = FragmentPagerAdapter(
            supportFragmentManager,
            fragments,
            resources.getStringArray(R.array.device_combo_tabs)
        )
        // Loading starts only after both pages are attached to the pager.
        viewModel.getDeviceComboList()
    }
}
