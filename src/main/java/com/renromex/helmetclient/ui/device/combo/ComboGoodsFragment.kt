/*
 * Shows the purchasable device packages in two lists, split by term, and sends the chosen one to
 * the detail screen to be ordered. initViewModel gets the view model and starts loading the
 * package list. initView prepares the explanation image and both RecyclerViews. initData then
 * observes the loaded list, splits it and gives each non-empty part its own adapter. A click opens
 * ComboGoodsDetailActivity for a result with deviceNum and the item's service. An OK result sets
 * hasBuy and finishes the host activity with OK.
 */
package com.renromex.helmetclient.ui.device.combo

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseFragment
import com.renromex.helmetclient.common.RecycleViewOnItemClickListener
import com.renromex.helmetclient.constant.BundleConst
import com.renromex.helmetclient.database.DevicePackageFixed
import com.renromex.helmetclient.ui.device.ComboGoodsDetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Description :购买设备套餐
 */
class ComboGoodsFragment : BaseFragment() {

    private lateinit var viewModel: ComboGoodsViewModel
    /**
     * Becomes true only after the detail screen returns RESULT_OK; nothing in this class reads it.
     */
    var hasBuy = false

    /**
     * Starts empty and is sent to the detail screen as it is, so setDeviceNum should be called
     * before any item can be clicked.
     */
    private var deviceNum = ""
    /**
     * Returns this so it chains after the factory, as in newInstance().setDeviceNum(num).
     */
    fun setDeviceNum(deviceNum: String): ComboGoodsFragment {
        this.deviceNum = deviceNum
        return this
    }

    companion object {
        fun newInstance() = ComboGoodsFragment()
    }

    override fun layoutId() = R.layout.combo_goods_fragment

    override fun initViewModel() {
        // fixedList starts the request as soon as the model is obtained, so data may arrive before
        // initData observes it; LiveData keeps the last value and delivers it to the later
        // observer.
        viewModel = ViewModelProviders.of(this).get(ComboGoodsViewModel::class.java).apply {
            fixedList()
        }
    }

    override fun initView() {
        // Clears Glide's memory cache here on the main thread and its disk cache on a background
        // thread, as Glide requires, and the load below skips the disk cache, so the explanation
        // image is fetched fresh on each view.
        async {
            Glide.get(requireContext()).clearMemory()
            withContext(Dispatchers.IO) { Glide.get(requireContext()).clearDiskCache() }
        }
        val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
        Glide.with(this)
                .asBitmap()
                .load("https://res.vendor.example/combo_explain.png?")
                .apply(options)
                .into(object : SimpleTarget<Bitmap>(1080, 2474) {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        requireView().findViewById<ImageView>(R.id.explain_iv).setImageBitmap(resource)
                    }
                })

        // The same transparent divider is added to both lists, so it only puts spacing between
        // their rows.
        val divider = DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.transparent_divider_v_10dp)!!)
        }

        // Each list gets its layout manager here; the adapters are attached later in initData,
        // once data has arrived.
        requireView().findViewById<RecyclerView>(R.id.half_recycler).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.half_recycler).apply {
            addItemDecoration(divider)
        }

        requireView().findViewById<RecyclerView>(R.id.one_recycler).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.one_recycler).apply {
            addItemDecoration(divider)
        }
    }

    override fun initData() {
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed; a null or empty
        // list leaves both sections as they are.
        viewModel.comboDatas.observe(viewLifecycleOwner, Observer { data ->
            data?.let {
                if (it.isNotEmpty()) {
                    val halfData = ArrayList<DevicePackageFixed>()
                    val oneData = ArrayList<DevicePackageFixed>()
                    // Only an exact match of termValidity with "半年" goes to the half list, and
                    // everything else, a null included, goes to the one list. For example, values
                    // "半年", "一年" and null give one half item and two one items.
                    it.forEach { data ->
                        if (TextUtils.equals(data.termValidity, "半年")) {
                            halfData.add(data)
                        } else {
                            oneData.add(data)
                        }
                    }

                    // Each emission builds a new adapter, and a section's title row is shown only
                    // when its list has items.
                    if (halfData.isNotEmpty()) {
                        requireView().findViewById<LinearLayout>(R.id.half_combo_title).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.half_recycler).adapter = ComboGoodsAdapter(requireContext(), halfData).apply {
                            setOnItemClickListener(object : RecycleViewOnItemClickListener<DevicePackageFixed> {
                                override fun onItemClick(view: View, item: DevicePackageFixed, position: Int) {

                                    goToDetail(item)
                                }
                            })
                        }
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.half_combo_title).visibility = View.GONE
                    }

                    if (oneData.isNotEmpty()) {
                        requireView().findViewById<LinearLayout>(R.id.one_combo_title).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.one_recycler).adapter = ComboGoodsAdapter(requireContext(), oneData).apply {
                            setOnItemClickListener(object : RecycleViewOnItemClickListener<DevicePackageFixed> {
                                override fun onItemClick(view: View, item: DevicePackageFixed, position: Int) {
                                    goToDetail(item)
                                }
                            })
                        }
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.one_combo_title).visibility = View.GONE
                    }
                }

            }
        })
    }

    /**
     * desc:跳转下单详情
     */
    private fun goToDetail(item: DevicePackageFixed) {
        // The request code 10007 must match the check in onActivityResult, or a finished purchase
        // is not noticed.
        startActivityForResult(Intent(requireContext(), ComboGoodsDetailActivity::class.java)
                .putExtra(BundleConst.DEVICE_NUM, deviceNum)
                .putExtra(BundleConst.COMBO_NAME, item.serviceName)
                .putExtra(BundleConst.COMBO_ID, item.serviceId), 10007)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result or any other request code does nothing, so the user stays on the
        // list.
        if (requestCode == 10007 && resultCode == Activity.RESULT_OK) {
            hasBuy = true
            // Passes the purchase on by setting OK on the host activity before finishing it, so
            // whoever started that activity sees the result.
            requireActivity().apply {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }
}
