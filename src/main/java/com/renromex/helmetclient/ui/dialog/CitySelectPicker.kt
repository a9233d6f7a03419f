/*
 * Loads a three-level province, city and district list from the app database on a background
 * coroutine when the picker is constructed, then shows it in a linked options picker. Loading
 * fills the BaiduAddress lists province by province, in the order of the fixed province names, and
 * then derives matching lists of city and district names. getInstance builds the picker once, only
 * after those name lists are filled, and shows it. The Finish button passes the chosen indices to
 * the registered listener, and callers map them back to addresses through the two getters, because
 * every list keeps the same index order.
 */
package com.renromex.helmetclient.ui.dialog

import android.app.Activity
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.renromex.helmetclient.R
import com.renromex.helmetclient.database.BaiduAddress
import com.renromex.helmetclient.database.dao.AppDatabase
import com.util.ColorUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CitySelectPicker {
    /**
     * 地址选择器
     */
    private var optionsPickerView: OptionsPickerView<String>? = null

    /**
     * Province names, also used as query keys; index i here matches index i in every other list.
     */
    private var options1Items = listOf<String>(
        "北京", "上海", "天津", "重庆", "河北", "山西", "辽宁", "吉林", "黑龙江",
        "浙江", "福建", "山东", "河南", "湖北", "湖南", "广东", "海南", "四川",
        "贵州", "云南", "江西", "陕西", "青海", "甘肃", "广西", "安徽", "江苏",
        "新疆", "内蒙古", "西藏", "宁夏", "香港", "澳门", "台湾"
    )
    /**
     * options2Items[i][j] is the name of cityAddressList[i][j], and options3Items[i][j][k] is the
     * name of districtAddressList[i][j][k].
     */
    private val options2Items: MutableList<List<String>> = mutableListOf()
    private val options3Items: MutableList<List<List<String>>> = mutableListOf()

    private val cityAddressList: MutableList<List<BaiduAddress>> = mutableListOf()
    private val districtAddressList: MutableList<List<List<BaiduAddress>>> = mutableListOf()

    private var hasInit = false
    private val scope: CoroutineScope = GlobalScope

    /**
     * Loading starts at construction, so the picker can only be shown once the coroutine has
     * finished.
     */
    init {
        initCityData()
    }

    /**
     * Returns the live list, so reading it before loading finishes shows only the provinces loaded
     * so far.
     */
    fun getCityAddressList(): List<List<BaiduAddress>> {
        return cityAddressList
    }

    fun getDistrictAddressList(): List<List<List<BaiduAddress>>> {
        return districtAddressList
    }

    /**
     * 对话框
     */
    fun getInstance(
        context: Activity,
        textView: TextView?,
        title: String?,
        position1: Int,
        position2: Int,
        position3: Int
    ) {
        // The picker is built once and then reused, so the title and positions given on later
        // calls are not applied.
        if (optionsPickerView == null) {
            // Until loading finishes, no picker is built and the call shows nothing;
            // options3Items[0] is empty when the first province has no cities.
            if (options2Items.isNotEmpty() && options3Items.isNotEmpty()
                && options3Items[0].isNotEmpty()
            ) {
                optionsPickerView =
                    OptionsPickerBuilder(context, { option1, option2, option3, view ->
                        listener?.onSelect(option1, option2, option3)
                    }).setTitleText(title)
                        .setDividerColor(ColorUtils.getColor(R.color.cdedede))
                        .setTextColorCenter(ColorUtils.getColor(R.color.cfb4939))
                        .setContentTextSize(18)
                        .setLineSpacingMultiplier(2f)
                        .setSelectOptions(position1, position2, position3)
                        .setLayoutRes(
                            R.layout.picker_city_options_view,
                            CustomListener { v ->
                                val mTvFinish: TextView =
                                    v.findViewById(R.id.tv_finish)
                                val mTvCancel: TextView =
                                    v.findViewById(R.id.tv_cancel)
                                // Dismisses, then returnData reports the current indices through
                                // the builder callback to listener, for example option1 = 1 for
                                // the second province name.
                                mTvFinish.setOnClickListener {
                                    optionsPickerView!!.dismiss()
                                    optionsPickerView!!.returnData()
                                }
                                mTvCancel.setOnClickListener {
                                    optionsPickerView!!.dismiss()
                                }
                            })
                        .setDecorView(context.window.decorView.findViewById(R.id.content))
                        .build()
                optionsPickerView!!.setPicker(options1Items, options2Items, options3Items)
            }
        }
        optionsPickerView?.show()
    }

    fun getInstance(
        context: Activity,
        position1: Int,
        position2: Int,
        position3: Int,
        textView: TextView? = null
    ) {
        // Same as the full overload, with an empty title.
        getInstance(context, textView, "", position1, position2, position3)
    }


    /**
     * 获取城市信息
     */
    private fun getCityString(): List<List<String>> {
        // The names are built only while the list is empty, so a second call does not append
        // another copy.
        if (options2Items.isEmpty()) {
            for (addressList in cityAddressList) {
                val mList = mutableListOf<String>()
                for (address in addressList) {
                    mList.add(address.city)
                }
                options2Items.add(mList)
            }
        }
        return options2Items
    }

    /**
     * 获取地域信息
     */
    private fun getDistrictString(): List<List<List<String>>> {
        //避免 重复加载数据
        if (options3Items.isEmpty()) {
            for (addressList in districtAddressList) {
                val mList = mutableListOf<List<String>>()
                for (districtList in addressList) {
                    val dList = mutableListOf<String>()
                    for (address in districtList) {
                        dList.add(address.district)
                    }
                    mList.add(dList)
                }
                options3Items.add(mList)
            }
        }
        hasInit = true
        return options3Items
    }

    /**
     * 地址选择监听
     */
    private var listener: OnPickerListener? = null
    fun setListener(listener: OnPickerListener) {
        this.listener = listener
    }

    /**
     * Receives indices into the province, city and district lists, not names.
     */
    interface OnPickerListener {
        fun onSelect(position1: Int, position2: Int, position3: Int)
    }

    /**
     * 初始化 省市区数据
     */
    private fun initCityData() {
        scope.launch() {
            // A province with no cities still gets an empty list, which keeps later provinces at
            // their matching indices.
            for (item in options1Items) {
                val addressDao = AppDatabase.instance().baiduAddressDao()
                val addressList = addressDao.loadCityList(item)
                val cityList = mutableListOf<List<BaiduAddress>>()
                for (city in addressList) {
                    val districtList = addressDao.loadDistrictList(item, city.city)
                    cityList.add(districtList)
                }
                cityAddressList.add(addressList)
                districtAddressList.add(cityList)
            }
            // The name lists are derived only after every province has been queried.
            getCityString()
            getDistrictString()
        }
    }
}
