/*
 * Shows either the user's own devices or the devices authorised to them in MyDeviceFragment,
 * chosen by an intent flag that also picks the title, the intent list key and the sort call. The
 * toolbar menu sends the current list to DeleteDeviceActivity, and the numbers it returns are
 * removed from the fragment's list. On back, if the fragment reports a reorder, the order is sent
 * to the view model as JSON, and the screen closes only when the view model's changed value
 * arrives. Every accepted change sets hasChange, and finish turns that into RESULT_OK for the
 * caller.
 */
package com.renromex.helmetclient.ui.device

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseActivity
import com.renromex.helmetclient.constant.BundleConst
import com.renromex.helmetclient.database.Device
import com.renromex.helmetclient.database.DeviceSort
import com.renromex.helmetclient.ui.device.list.MyDeviceFragment
import com.renromex.helmetclient.ui.device.list.MyDeviceViewModel
import com.renromex.helmetclient.ui.device.list.MyDeviceViewModelFactory

class MyDeviceActivity : BaseActivity() {
    /**
     * Chooses the own or the authorised branch: the title, the intent list key, which sort call is
     * made, and whether the fragment's last entry is dropped before deletion.
     */
    private var isOwn: Boolean = false
    private lateinit var fragment: MyDeviceFragment

    /**
     * Collects changes from the delete screen, from request 10014 and from an accepted sort;
     * finish reads it.
     */
    private var hasChange = false

    private lateinit var viewModel: MyDeviceViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.my_device_activity)
        // The factory is given the layout's loading view along with the application.
        viewModel = ViewModelProvider(
            this,
            MyDeviceViewModelFactory(
                application,
                findViewById(R.id.loading_view)
            )
        ).get(MyDeviceViewModel::class.java)
        isOwn = intent.getBooleanExtra(BundleConst.IS_OWN_DEVICE, false)
        val datas: ArrayList<Device>
        if (isOwn) {
            title = getString(R.string.my_device)
            datas = intent.getParcelableArrayListExtra(BundleConst.DEVICE_OWN_LIST) ?: arrayListOf()
        } else {
            title = getString(R.string.authorised_device)
            datas = intent.getParcelableArrayListExtra(BundleConst.DEVICE_AUTH_LIST) ?: arrayListOf()
        }
        // After recreation the fragment the manager restored is used and given the list again;
        // otherwise a new one is built. It gets a copy, so the add placeholder it appends stays out
        // of the intent's list.
        fragment = (supportFragmentManager.findFragmentById(R.id.container) as? MyDeviceFragment ?: MyDeviceFragment.newInstance()).setDeviceDatas(ArrayList(datas))
        // On first creation the fragment is attached; after recreation the manager already holds
        // it, and committing again would replace it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment)
                .commitNow()
        }
        // Assigned on both paths, so a restored fragment also gets the flag.
        fragment.isOwn = isOwn
        toolbar.setNavigationOnClickListener { back() }
        toolbar.setOnMenuItemClickListener {
            val list = arrayListOf<Device>()
            // For own devices the last entry of the fragment list (the add placeholder) is left out.
            list.addAll(if (isOwn) fragment.datas.subList(0, fragment.datas.size - 1) else fragment.datas)
            // Request code 10017 is matched in onActivityResult to apply the deletions.
            startActivityForResult(
                Intent(
                    this@MyDeviceActivity,
                    DeleteDeviceActivity::class.java
                ).putParcelableArrayListExtra(BundleConst.DEVICE_LIST, list).putExtra(
                    BundleConst.IS_OWN_DEVICE, isOwn
                ), 10017
            )

            true
        }
    }

    /**
     * Shared by the toolbar's navigation button and the system back key, so both save a reorder
     * before leaving.
     */
    private fun back() {
        if (fragment.hasChange) {
            val list = arrayListOf<DeviceSort>()
            for (i in 0 until fragment.datas.size) {
                val device = fragment.datas[i]
                val sort = DeviceSort()
                sort.avDeviceNum = device.avDeviceNum
                sort.avDeviceNote = device.avDeviceNote
                // The position in the fragment list becomes the sort value: the third device gets
                // 2.
                sort.sort = i
                list.add(sort)
            }
            val s = Gson().toJson(list)
            if (isOwn) {
                viewModel.changeOwnSort(s)
            } else {
                viewModel.changeAuthSort(s)
            }
            // Closing waits for the change result; an accepted sort sets the result flag used by
            // finish, and a refused or failed one keeps an earlier change such as a delete.
            viewModel.changed.observe(this, Observer {
                hasChange = hasChange || it
                finish()
            })
        } else {
            finish()
        }
    }

    /**
     * The item in this menu fires the toolbar listener set in onCreate.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.delete_device_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onBackPressed() {
        back()
    }

    /**
     * RESULT_OK is set only when something changed; otherwise the caller gets the default result.
     */
    override fun finish() {
        if (hasChange) {
            setResult(Activity.RESULT_OK)
        }
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                10014 -> {
                    hasChange = true
                    // A result for 10014 marks a change and reloads the device list through the
                    // view model.
                    viewModel.getDeviceList()
                }
                10017 -> {
                    hasChange = true
                    // Matched by number: the returned copies differ in isCheck.
                    val nums = data?.getParcelableArrayListExtra<Device>(BundleConst.DELETE_DEVICE_LIST)?.map { it.avDeviceNum } ?: listOf()
                    // The same list object is then passed back to the fragment to redraw it.
                    fragment.datas.removeAll { it.avDeviceNum in nums }
                    fragment.updateDeviceDatas(fragment.datas)
                }
            }
        }
    }
}
