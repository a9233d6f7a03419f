/*
 * Drives the home screen: the user's own devices appear as tabs, devices others have authorized
 * fill five fixed slots, and the selected device's work time, battery and online state sit beside
 * the current city and weather. Data comes from the activity-scoped MainViewModel through LiveData
 * observers tied to the view lifecycle. Taps and tab selections call back into that model or into
 * DeviceInfoModel, whose call replies either start a RongCallKit call or offer a package purchase.
 * Location work begins only once the model's saved flag turns true. The current device, tab
 * position and both device lists are shared by the list observer, the tab listener and the click
 * handlers.
 */
package com.renromex.helmetclient.ui.main

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.baidu.location.BDLocation
import com.google.android.material.tabs.TabLayout
import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseFragment
import com.renromex.helmetclient.common.permission.PermissionManager
import com.renromex.helmetclient.constant.BundleConst
import com.renromex.helmetclient.database.Device
import com.renromex.helmetclient.database.PackageEnable
import com.renromex.helmetclient.database.dao.AppDatabase
import com.renromex.helmetclient.rongcloud.CheckOnline
import com.renromex.helmetclient.ui.device.AddDeviceActivity
import com.renromex.helmetclient.ui.device.BuyComboFlowActivity
import com.renromex.helmetclient.ui.device.CloudStorageActivity
import com.renromex.helmetclient.ui.device.CloudVideoListActivity
import com.renromex.helmetclient.ui.device.ComboGoodsActivity
import com.renromex.helmetclient.ui.device.DeviceComboActivity
import com.renromex.helmetclient.ui.device.DeviceInfoActivity
import com.renromex.helmetclient.ui.device.MyDeviceActivity
import com.renromex.helmetclient.ui.device.TeleconferenceActivity
import com.renromex.helmetclient.ui.device.info.DeviceInfoModel
import com.renromex.helmetclient.ui.dialog.CitySelectPicker
import com.renromex.helmetclient.util.DialogCommon
import com.renromex.helmetclient.view.dialog.CommonDialogView
import com.util.LogUtils
import com.util.toast.ToastUtils
import com.yanzhenjie.permission.AndPermission
import com.zxing.activity.CaptureActivity

import io.rong.callkit.RongCallKit

import kotlinx.android.synthetic.main.main_fragment.view.*
import kotlinx.coroutines.launch

/**
 * The fields below hold the latest device list, split into own and authorized devices, plus the
 * selected own device; the observers rewrite them and the click handlers only read them.
 */
class MainFragment : BaseFragment() {

    /**
     * Obtained from the activity's ViewModelProvider, so any fragment of the same activity asking
     * for MainViewModel gets this same instance.
     */
    private lateinit var viewModel: MainViewModel
    /**
     * Scoped to this fragment; here it serves only the video and voice call checks and their two
     * reply LiveData.
     */
    private lateinit var deviceInfoModel: DeviceInfoModel
    /**
     * The own device whose tab is selected, written by the list observer and by onTabSelected; the
     * call, settings and purchase handlers read it with !!, so it must be set before they run.
     */
    private var currentOwnDevice: Device? = null
    /**
     * Copy of the latest own list, refilled by setOwnDeviceData and handed to MyDeviceActivity and
     * CloudVideoListActivity.
     */
    private var ownDevices = arrayListOf<Device>()
    /**
     * Copy of the latest authorized list; the device_lay click handlers index into it, so it
     * matches the slots setAuthDeviceData draws.
     */
    private var authDevices = arrayListOf<Device>()
    /**
     * Index of the selected own tab, kept across list reloads and reset to 0 whenever it falls
     * outside a shorter list.
     */
    private var currentPosition: Int = 0
    /**
     * Assigned only in initCityDialog, which runs once saved turns true; a location_tv tap with
     * GPS on uses it, so it must be assigned by then.
     */
    private lateinit var citySelectPicker: CitySelectPicker

    companion object {
        fun newInstance() = MainFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // MainViewModelFactory needs the Application, which is taken from the host activity.
        viewModel = ViewModelProvider(
            requireActivity(),
            MainViewModelFactory(activity?.application!!)
        ).get(
            MainViewModel::class.java
        )
        deviceInfoModel = ViewModelProviders.of(this).get(
            DeviceInfoModel::class.java)

        // Everything location-related waits for saved to be true: first the city picker and the
        // location observer are set up, then either the GPS check runs or permission is requested.
        // A false value does nothing.
        viewModel.saved.observe(viewLifecycleOwner, { saved ->
            if (saved) {
                initCityDialog()
                setLocation()
                // Both coarse and fine location must already be granted to go straight to the GPS
                // check; otherwise location is requested, and the grant callback starts locating
                // directly, without checking whether GPS is on.
                if (AndPermission.hasPermissions(requireContext(), permissions)) {
                    showGPSContacts()
                } else {
                    PermissionManager.requestPermission_Location(requireActivity(), { _, _ ->
                        viewModel.startLocation()
                    }, null)
                }
            }
        })

        // The fetch starts before the observer is attached; LiveData hands its latest value to an
        // observer added later, so a fast reply is not lost.
        viewModel.getDeviceList()

        setDeviceListData()

        callEnable()

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Supplies the layout whose synthetic view ids, such as own_tab, time_tv and device_lay1 to
     * device_lay5, this fragment reads through requireView().
     */
    override fun layoutId(): Int {
        return R.layout.main_fragment
    }

    override fun initView() {
        // The work-time label reads 0 until the first duration reply arrives.
        requireView().time_tv.text = getString(R.string.work_times, 0)

        // A pull to refresh only refetches the list; the list observer clears the refreshing state
        // when the reply comes.
        requireView().refresh.setOnRefreshListener {
            viewModel.getDeviceList()
        }
    }

    override fun initLis() {

        // Opens the own-device manager with code 10010; a RESULT_OK return makes onActivityResult
        // reload the device list.
        requireView().manage_iv.setOnClickListener {
            startActivityForResult(
                Intent(requireContext(), MyDeviceActivity::class.java)
                    .putParcelableArrayListExtra(BundleConst.DEVICE_OWN_LIST, ownDevices)
                    .putExtra(BundleConst.IS_OWN_DEVICE, true),
                10010
            )
        }

        // Uses the same scan flow as bind_btn, with code 10014 and AddDeviceActivity as the
        // target; the host activity is the one passed.
        requireView().add_iv.setOnClickListener {
            CaptureActivity.startCaptureForResult(
                requireActivity(),
                AddDeviceActivity::class.java,
                10014,
                getString(R.string.scan_desc)
            )
        }

        requireView().bind_btn.setOnClickListener {
            CaptureActivity.startCaptureForResult(
                requireActivity(),
                AddDeviceActivity::class.java,
                10014,
                getString(R.string.scan_desc)
            )
        }

        // With GPS on, the picker opens at positions 0, 0, 0. With GPS off, hasToSetGps is cleared
        // so showGPSContacts shows the settings dialog again rather than only a toast.
        requireView().location_tv.setOnClickListener {
            val lm = requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val isGpsOn = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
            if (isGpsOn) {
                citySelectPicker.getInstance(requireActivity(), 0, 0, 0)
            } else {
                hasToSetGps = false
                showGPSContacts()
            }
        }

        // A tab is selected by a user tap or when setOwnDeviceData adds the tab at currentPosition
        // with selection on. Either way the listener makes that device current, requests its
        // duration and checks whether it is online.
        requireView().own_tab.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    currentOwnDevice = tab.tag as Device
                    currentPosition = tab.position
                    // The reply reaches the deviceDuration observer that setDeviceDuration
                    // installed.
                    viewModel.getDeviceDuration(currentOwnDevice!!.avDeviceNum)
                    // The online check runs in a coroutine; a reply that comes after another tab
                    // was selected is dropped, so it cannot overwrite the labels or the state of
                    // the newly selected device; the state is written onto the Device object that
                    // the call buttons read.
                    launch {
                        val res = CheckOnline.isOnline(currentOwnDevice!!.avDeviceNum)
                        if (tab.tag !== currentOwnDevice) return@launch
                        val onlineStatus = res?.body()
                        LogUtils.e("cdq", onlineStatus.toString())
                        // A device counts as online only when the reply has a body, code 200 and
                        // status "1"; a failed request, a missing body or any other value shows it
                        // as offline.
                        if (onlineStatus == null || onlineStatus.code != 200 || TextUtils.equals(
                                "1",
                                onlineStatus.status
                            ).not()
                        ) {
                            // not online
                            currentOwnDevice!!.avDeviceState = "0"
                            requireView().online_tv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                R.drawable.cbfbfbf_dot_13,
                                0,
                                0,
                                0
                            )
                            requireView().recording_tv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                R.mipmap.icon_record_n,
                                0,
                                0,
                                0
                            )
                            requireView().recording_tv.text = getString(R.string.record_not)
                            requireView().online_tv.text = getString(R.string.offline)
                        } else {
                            currentOwnDevice!!.avDeviceState = "1"
                            requireView().online_tv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                R.mipmap.icon_online,
                                0,
                                0,
                                0
                            )
                            // The recording icon and label show recording only when the device is
                            // online and its turnOnRecording is "1"; an offline device always
                            // shows not recording.
                            if (TextUtils.equals("1", currentOwnDevice!!.turnOnRecording)){
                                requireView().recording_tv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                    R.mipmap.icon_record_ing,
                                    0,
                                    0,
                                    0
                                )
                                requireView().recording_tv.text = getString(R.string.recording)
                            } else{
                                requireView().recording_tv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                    R.mipmap.icon_record_n,
                                    0,
                                    0,
                                    0
                                )
                                requireView().recording_tv.text = getString(R.string.record_not)
                            }
                            requireView().online_tv.text = getString(R.string.online)
                        }
                    }
                }
            }

            // Unselect needs no cleanup, and reselecting the same tab does not repeat the online
            // check.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        requireView().cloud_storage_tv.setOnClickListener {
            startActivity(Intent(requireActivity(), CloudStorageActivity::class.java))
        }

        // The video list receives both own and authorized lists.
        requireView().cloud_video_tv.setOnClickListener {
            startActivity(
                Intent(requireActivity(), CloudVideoListActivity::class.java)
                    .putParcelableArrayListExtra(BundleConst.DEVICE_OWN_LIST, ownDevices)
                    .putParcelableArrayListExtra(BundleConst.DEVICE_AUTH_LIST, authDevices)
            )
        }

        requireView().device_package_tv.setOnClickListener {
            startActivityForResult(
                Intent(
                    requireActivity(),
                    DeviceComboActivity::class.java
                ), 10005
            )
        }

        // A call needs avDeviceState "1", which only the online check in onTabSelected writes. The
        // call itself starts later, when DeviceInfoModel answers through callVideoEnable, which
        // callEnable observes.
        requireView().video_call_tv.setOnClickListener {
            if (TextUtils.equals("1", currentOwnDevice!!.avDeviceState).not()) {
                ToastUtils.show(R.string.device_not_online)
                return@setOnClickListener
            }
            deviceInfoModel.callVideo(currentOwnDevice!!.avDeviceNum)
        }

        // Same gate as the video call; the reply comes through callVoiceEnable.
        requireView().voice_call_tv.setOnClickListener {
            if (TextUtils.equals("1", currentOwnDevice!!.avDeviceState).not()) {
                ToastUtils.show(R.string.device_not_online)
                return@setOnClickListener
            }
            deviceInfoModel.callVoice(currentOwnDevice!!.avDeviceNum)
        }

        requireView().more_setting_tv.setOnClickListener {
            // Opens the settings screen for the selected own device with code 10004, so a
            // RESULT_OK return reloads the list.
            goToDeviceInfo(currentOwnDevice!!)
        }

        requireView().teleconference_tv.setOnClickListener {
            startActivity(
                Intent(requireContext(), TeleconferenceActivity::class.java)
            )
        }

        //deviceList lays click

        requireView().device_lay1.setOnClickListener {
            // Each slot handler checks the list size before indexing; for example, with two
            // authorized devices a tap on device_lay3 does nothing.
            if (authDevices.isNotEmpty()) {
                goToDeviceInfo(authDevices[0])
            }
        }

        requireView().device_lay2.setOnClickListener {
            if (authDevices.isNotEmpty() && authDevices.size > 1) {
                goToDeviceInfo(authDevices[1])
            }
        }

        requireView().device_lay3.setOnClickListener {
            if (authDevices.isNotEmpty() && authDevices.size > 2) {
                goToDeviceInfo(authDevices[2])
            }
        }

        requireView().device_lay4.setOnClickListener {
            if (authDevices.isNotEmpty() && authDevices.size > 3) {
                goToDeviceInfo(authDevices[3])
            }
        }

        requireView().device_lay5.setOnClickListener {
            // Any non-empty authorized list opens the full list in MyDeviceActivity with
            // IS_OWN_DEVICE false and code 10010; an empty list shows a toast instead.
            if (authDevices.isNotEmpty() && authDevices.size > 0) {
                startActivityForResult(
                    Intent(requireContext(), MyDeviceActivity::class.java)
                        .putParcelableArrayListExtra(BundleConst.DEVICE_AUTH_LIST, authDevices)
                        .putExtra(BundleConst.IS_OWN_DEVICE, false),
                    10010
                )
            } else {
                ToastUtils.show(R.string.not_more_device)
            }
        }
    }

    /**
     * Builds a fresh picker each time saved turns true. A pick indexes the three-level district
     * list by the three positions, shows that entry's city and fetches weather by its district
     * geocode.
     */
    private fun initCityDialog() {
        citySelectPicker = CitySelectPicker()
        citySelectPicker.setListener(object : CitySelectPicker.OnPickerListener {
            override fun onSelect(position1: Int, position2: Int, position3: Int) {
                val baiduAddress =
                    citySelectPicker.getDistrictAddressList()[position1][position2][position3]
                requireView().location_tv.text = baiduAddress.city
                viewModel.getWeather(baiduAddress.district_geocode)
            }
        })
    }

    /**
     * The cast picks the Parcelable overload of putExtra; code 10004 with RESULT_OK makes
     * onActivityResult reload the list.
     */
    private fun goToDeviceInfo(device: Device) {
        startActivityForResult(
            Intent(requireActivity(), DeviceInfoActivity::class.java)
                .putExtra(BundleConst.DEVICE, device as Parcelable),
            10004
        )
    }

    /**
     * Latest non-null location fix, written by the observer in setLocation.
     */
    private var bdLocation: BDLocation? = null

    /**
     * Each location update shows the city, replaces the weather observer, and then either retries
     * locating or fetches weather for that city.
     */
    private fun setLocation() {
        // A new BDLocation arrives on every location update; observers added here and in
        // setWeather are tied to the view lifecycle, and setWeather keeps only one.
        viewModel.bdLocation.observe(viewLifecycleOwner, {
            if (it != null) {
                bdLocation = it
                requireView().location_tv.text = it.city ?: ""
                setWeather()
                launch {
                    // A fix with no city counts as unresolved: the GPS and permission path runs
                    // again, and that path can restart locating.
                    if (it.city == null) {
                        if (AndPermission.hasPermissions(requireContext(), permissions)) {
                            showGPSContacts()
                        } else {
                            PermissionManager.requestPermission_Location(
                                requireActivity(),
                                { _, _ ->
                                    viewModel.startLocation()
                                }, null
                            )
                        }
                    } else {
                        // The city name is looked up in the local address table to get its
                        // geocode; if the city is not found, weather is requested with an empty
                        // geocode.
                        val address =
                            AppDatabase.instance().baiduAddressDao()
                                .loadCity(it.city ?: "")
                        viewModel.getWeather(address?.city_geocode?:"")
                    }
                }
            }
        })
    }

    /**
     * A status of 0 counts as success; any other status leaves temperature, text and icon as they
     * were.
     */
    private fun setWeather() {
        // Called on each location update, so the observer added last time is removed first.
        viewModel.weather.removeObservers(viewLifecycleOwner)
        viewModel.weather.observe(viewLifecycleOwner, {
            if (it.status == 0) {
                requireView().temperature_tv.text = "${it.result.now.temp} ℃"
                val name = it.result.now.text
                requireView().weather_tv.text = name
                // The checks run in a fixed order and the first word found wins, so a text
                // containing both 阴 and 雨 gets icon_ying. A text with none of the words falls back
                // to the clear-day icon.
                if (name.contains("晴"))
                    requireView().weather_iv.setImageResource(R.mipmap.icon_clear_day)
                else if (name.contains("阴"))
                    requireView().weather_iv.setImageResource(R.mipmap.icon_ying)
                else if (name.contains("多云"))
                    requireView().weather_iv.setImageResource(R.mipmap.icon_duo_yun)
                else if (name.contains("雪"))
                    requireView().weather_iv.setImageResource(R.mipmap.icon_xue)
                else if (name.contains("雨"))
                    requireView().weather_iv.setImageResource(R.mipmap.icon_yu)
                else
                    requireView().weather_iv.setImageResource(R.mipmap.icon_clear_day)
            }
        })
    }

    /**
     * Every list reply ends the refresh, redraws the own-device panel and then redraws the
     * authorized slots.
     */
    private fun setDeviceListData() {
        viewModel.deviceListModel.observe(viewLifecycleOwner, { deviceListModel ->
            requireView().refresh.isRefreshing = false
            // With no own device the data panels are hidden, the work time resets to 0 and the own
            // tabs and ownDevices are emptied.
            if (deviceListModel.own == null || deviceListModel.own.isEmpty() ) {
                //not have own device
                setOwnDeviceData(listOf())
                requireView().time_tv.text = getString(R.string.work_times, 0)
                requireView().device_title_lay.visibility = View.GONE
                requireView().device_data_lay.visibility = View.GONE
                requireView().own_num_tv.visibility = View.GONE
                requireView().not_device_title.visibility = View.VISIBLE
                requireView().bind_btn.visibility = View.VISIBLE
            } else {
                requireView().not_device_title.visibility = View.GONE
                requireView().bind_btn.visibility = View.GONE
                requireView().own_num_tv.visibility = View.VISIBLE
                requireView().device_title_lay.visibility = View.VISIBLE
                requireView().device_data_lay.visibility = View.VISIBLE
                requireView().own_num_tv.text =
                    deviceListModel.own.size.toString() + " " + getString(R.string.device_unit)

                // The saved tab index is clamped to the new list. With two own devices and
                // currentPosition 3, the test 3 <= 1 fails and the index becomes 0; an index of 1
                // is kept.
                currentPosition =
                    if (currentPosition <= deviceListModel.own.size - 1) currentPosition else 0

                currentOwnDevice = deviceListModel.own[currentPosition]

                // The duration observer is installed before the tabs are rebuilt, and rebuilding
                // the tabs selects one, which requests the duration.
                setDeviceDuration()

                setOwnDeviceData(deviceListModel.own)
            }

            setAuthDeviceData(deviceListModel.authorized)
        })
    }

    /**
     * Rebuilds the own tabs from scratch. Each tab carries its Device as the tag, which
     * onTabSelected casts back. ownDevices is cleared only when tabs exist, then refilled from
     * ownList.
     */
    private fun setOwnDeviceData(ownList: List<Device>) {
        if (requireView().own_tab.tabCount > 0) {
            requireView().own_tab.removeAllTabs()
            ownDevices.clear()
        }
        ownDevices.addAll(ownList)
        val size = ownList.size
        // An empty list makes size - 1 equal to -1, so currentPosition becomes 0 and no tab is
        // added.
        currentPosition = if (currentPosition <= size - 1) currentPosition else 0
        ownList.forEachIndexed { index, device ->
            val tabName = if (TextUtils.isEmpty(device.avDeviceNote)) device.avDeviceNum
            else device.avDeviceNote
            requireView().own_tab.addTab(
                requireView().own_tab.newTab().setTag(device).setText(tabName),
                index,
                index == currentPosition
            )
        }
    }

    //设置其他人授权设备
    private fun setAuthDeviceData(authList: List<Device>?) {
        // authDevices is refilled on every call, so the slot click handlers always index the list
        // shown now.
        authDevices.clear()
        val name = getString(R.string.null_device)
        if (authList == null || authList.isEmpty()) {
            requireView().auth_num_tv.visibility = View.GONE
            requireView().device_iv1.setImageResource(R.mipmap.icon_null_device)
            requireView().device_tv1.text = name
            requireView().device_iv2.setImageResource(R.mipmap.icon_null_device)
            requireView().device_tv2.text = name
            requireView().device_iv3.setImageResource(R.mipmap.icon_null_device)
            requireView().device_tv3.text = name
            requireView().device_iv4.setImageResource(R.mipmap.icon_null_device)
            requireView().device_tv4.text = name
            requireView().device_iv5.setImageResource(R.mipmap.icon_more_setting)
        } else {
            authDevices.addAll(authList)
            requireView().auth_num_tv.visibility = View.VISIBLE
            requireView().auth_num_tv.text =
                authList.size.toString() + " " + getString(R.string.device_unit)

            // Slots 1 to 4 show devices in list order and the rest show the empty-device
            // placeholder. For example, three devices fill slots 1 to 3, leave slot 4 as a
            // placeholder and give slot 5 the more-setting icon.
            when (authList.size) {
                1 -> {
                    authList[0].let {
                        requireView().device_iv1.setImageResource(R.mipmap.icon_auth_device_iv1)
                        requireView().device_tv1.text = it.avDeviceNote
                    }
                    requireView().device_iv2.setImageResource(R.mipmap.icon_null_device)
                    requireView().device_tv2.text = name
                    requireView().device_iv3.setImageResource(R.mipmap.icon_null_device)
                    requireView().device_tv3.text = name
                    requireView().device_iv4.setImageResource(R.mipmap.icon_null_device)
                    requireView().device_tv4.text = name
                    requireView().device_iv5.setImageResource(R.mipmap.icon_more_setting)
                }
                2 -> {
                    authList[0].let {
                        requireView().device_iv1.setImageResource(R.mipmap.icon_auth_device_iv1)
                        requireView().device_tv1.text = it.avDeviceNote
                    }
                    authList[1].let {
                        requireView().device_iv2.setImageResource(R.mipmap.icon_auth_device_iv2)
                        requireView().device_tv2.text = it.avDeviceNote
                    }
                    requireView().device_iv3.setImageResource(R.mipmap.icon_null_device)
                    requireView().device_tv3.text = name
                    requireView().device_iv4.setImageResource(R.mipmap.icon_null_device)
                    requireView().device_tv4.text = name

                    requireView().device_iv5.setImageResource(R.mipmap.icon_more_setting)
                }
                3 -> {
                    authList[0].let {
                        requireView().device_iv1.setImageResource(R.mipmap.icon_auth_device_iv1)
                        requireView().device_tv1.text = it.avDeviceNote
                    }
                    authList[1].let {
                        requireView().device_iv2.setImageResource(R.mipmap.icon_auth_device_iv2)
                        requireView().device_tv2.text = it.avDeviceNote
                    }
                    authList[2].let {
                        requireView().device_iv3.setImageResource(R.mipmap.icon_auth_device_iv3)
                        requireView().device_tv3.text = it.avDeviceNote
                    }
                    requireView().device_iv4.setImageResource(R.mipmap.icon_null_device)
                    requireView().device_tv4.text = name

                    requireView().device_iv5.setImageResource(R.mipmap.icon_more_setting)
                }
                4 -> {
                    authList[0].let {
                        requireView().device_iv1.setImageResource(R.mipmap.icon_auth_device_iv1)
                        requireView().device_tv1.text = it.avDeviceNote
                    }
                    authList[1].let {
                        requireView().device_iv2.setImageResource(R.mipmap.icon_auth_device_iv2)
                        requireView().device_tv2.text = it.avDeviceNote
                    }
                    authList[2].let {
                        requireView().device_iv3.setImageResource(R.mipmap.icon_auth_device_iv3)
                        requireView().device_tv3.text = it.avDeviceNote
                    }
                    authList[3].let {
                        requireView().device_iv4.setImageResource(R.mipmap.icon_auth_device_iv4)
                        requireView().device_tv4.text = it.avDeviceNote
                    }
                    requireView().device_iv5.setImageResource(R.mipmap.icon_more_setting)
                }
                else -> {
                    //5个及以上：展示前4个，第5个显示更多
                    authList[0].let {
                        requireView().device_iv1.setImageResource(R.mipmap.icon_auth_device_iv1)
                        requireView().device_tv1.text = it.avDeviceNote
                    }
                    authList[1].let {
                        requireView().device_iv2.setImageResource(R.mipmap.icon_auth_device_iv2)
                        requireView().device_tv2.text = it.avDeviceNote
                    }
                    authList[2].let {
                        requireView().device_iv3.setImageResource(R.mipmap.icon_auth_device_iv3)
                        requireView().device_tv3.text = it.avDeviceNote
                    }
                    authList[3].let {
                        requireView().device_iv4.setImageResource(R.mipmap.icon_auth_device_iv4)
                        requireView().device_tv4.text = it.avDeviceNote
                    }
                    // Only with five or more devices does slot 5 get its device icon and the more
                    // label; tapping it opens the whole list.
                    requireView().device_iv5.setImageResource(R.mipmap.icon_auth_device_iv5)
                    requireView().device_tv5.text = getString(R.string.more)
                }
            }
        }
    }

    /**
     * Shows the work time, the battery percent text and the battery bar from each duration reply.
     */
    private fun setDeviceDuration() {
        // Called on each device list update, so the observer added last time is removed first.
        viewModel.deviceDuration.removeObservers(viewLifecycleOwner)
        viewModel.deviceDuration.observe(viewLifecycleOwner, {
            requireView().time_tv.text = getString(R.string.work_times, it.duration)
            requireView().battery_tv.text = "${it.deviceBattery} %"
            requireView().battery_pro.progress = it.deviceBattery
        })
    }

    /**
     * Turns call-permission replies into action. If flowData is true, a single call starts to the
     * device that is current when the reply arrives; otherwise a purchase dialog is shown.
     */
    private fun callEnable() {
        deviceInfoModel.callVideoEnable.observe(viewLifecycleOwner, {
            if (it.flowData) {
                RongCallKit.startSingleCall(
                    requireActivity(),
                    currentOwnDevice!!.avDeviceNum,
                    RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO
                )
            } else {
                showFlowEnableDialog(it)
            }
        })

        deviceInfoModel.callVoiceEnable.observe(viewLifecycleOwner, {
            if (it.flowData) {
                RongCallKit.startSingleCall(
                    requireActivity(),
                    currentOwnDevice!!.avDeviceNum,
                    RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO
                )
            } else {
                showFlowEnableDialog(it)
            }
        })
    }

    /**
     * existPackage picks both the message and where sure() goes. A device that has a package opens
     * the flow purchase with code 10009; a device without one opens the package goods list with
     * code 10006. Cancel only closes the dialog.
     */
    private fun showFlowEnableDialog(packageEnable: PackageEnable) {
        val msg = if (packageEnable.existPackage) getString(
            R.string.combo_flow_null
        ) else getString(R.string.combo_null)

        DialogCommon.instance()
            .showCommonDialog(requireContext(), msg, object : CommonDialogView.MainDialogCallback {
                override fun sure() {
                    if (packageEnable.existPackage) {
                        BuyComboFlowActivity.startActivityForResult(
                            requireActivity(),
                            currentOwnDevice!!.avDeviceNum,
                            10009
                        )
                    } else {
                        startActivityForResult(
                            Intent(requireContext(), ComboGoodsActivity::class.java)
                                .putExtra(BundleConst.DEVICE_NUM, currentOwnDevice!!.avDeviceNum),
                            10006
                        )
                    }
                }

                override fun cancel() {

                }
            })
    }

    /**
     * Set after the user returns from the location settings screen (code 10049). It turns a second
     * GPS-off check into a toast instead of reopening the dialog, and location_tv clears it again.
     */
    private var hasToSetGps = false
    /**
     * Both location permissions; AndPermission must report every one of them granted before the
     * GPS check runs directly.
     */
    val permissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )
    /**
     * Starts locating only when GPS is on and, from Android M, fine location is granted. Without
     * the grant it requests fine location under code 10050, which onRequestPermissionsResult
     * handles. With GPS off it shows the settings dialog or, after one trip to settings, a toast.
     */
    fun showGPSContacts() {
        val lm = requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val isGpsOn = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
        if (isGpsOn) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(
                        requireActivity(),
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    requestPermissions(
                        arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ), 10050
                    )
                } else {
                    viewModel.startLocation()
                }
            } else {
                viewModel.startLocation()
            }
        } else {
            // The settings screen is opened with code 10049, so onActivityResult runs this check
            // again on return, whatever the result code.
            if (hasToSetGps.not()) {
                DialogCommon.instance().showCommonDialog(
                    requireContext(),
                    getString(R.string.you_have_open_gps),
                    object : CommonDialogView.MainDialogCallback {
                        override fun sure() {
                            val intent = Intent()
                            intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                            startActivityForResult(intent, 10049)
                        }

                        override fun cancel() {

                        }
                    })
            } else {
                ToastUtils.show(R.string.you_have_open_gps)
            }
        }
    }

    /**
     * Only one permission is requested under 10050, so the first result decides; a denial does
     * nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == 10050 && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) viewModel.startLocation()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the device settings (10004) and device list (10010) screens trigger a reload, and
        // only when they return RESULT_OK.
        if (resultCode == Activity.RESULT_OK && (requestCode == 10004 || requestCode == 10010)) {
            viewModel.getDeviceList()
        }
        // Coming back from location settings sets hasToSetGps and rechecks GPS. If GPS is on now,
        // locating starts; if not, only the toast shows.
        if (requestCode == 10049){
            hasToSetGps = true
            showGPSContacts()
        }
    }
}
