/*
 * Shows devices in a two-column grid that the user can reorder by dragging, and opens a details
 * screen when an item is tapped. Data comes from setDeviceDatas before the view is built, or later
 * from the activity-scoped view model's device list through updateDeviceDatas. Any device whose
 * state is not "1" is checked with CheckOnline and set to "1" if the reply says so. Drags swap
 * entries of datas in place and set hasChange, and so does an OK return from the details screen,
 * which also asks the view model to reload.
 */
package com.renromex.helmetclient.ui.device.list

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Vibrator
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseFragment
import com.renromex.helmetclient.constant.BundleConst
import com.renromex.helmetclient.database.Device
import com.renromex.helmetclient.database.model.DeviceListModel
import com.renromex.helmetclient.ui.device.DeviceInfoActivity
import com.renromex.helmetclient.weight.dragrecycler.OnRecyclerItemClickListener
import com.util.LogUtils
import com.renromex.helmetclient.rongcloud.CheckOnline
import java.util.Collections
import kotlinx.android.synthetic.main.my_device_fragment.*
import kotlinx.coroutines.launch

class MyDeviceFragment : BaseFragment() {

    private lateinit var viewModel: MyDeviceViewModel

    private lateinit var adapter : MyDeviceAdapter

    /**
     * When true, the last entry of datas is an extra blank Device() that cannot be dragged, tapped
     * or used as a drop target.
     */
    var isOwn = false
    /**
     * Set by any drag selection change and by an OK result from the details screen, and never
     * cleared in this class.
     */
    var hasChange = false

    /**
     * onMove swaps this list directly and then notifies the adapter, so indexes here must match
     * adapter positions.
     */
    var datas:ArrayList<Device> = ArrayList()
    //拖拽排序起作用对象
    private lateinit var mItemTouchHelper: ItemTouchHelper

    companion object {
        fun newInstance(): MyDeviceFragment {
            return MyDeviceFragment()
        }
    }

    /**
     * Must be called before initView, because initView builds the adapter from this list; it
     * returns this so it can be chained after newInstance.
     */
    fun setDeviceDatas(datas : ArrayList<Device>):MyDeviceFragment{
        this.datas = datas
        return this
    }

    /**
     * Needs initView to have run first, because it uses adapter and loading_view; isAdd appends
     * the blank entry that the isOwn checks treat as the last slot.
     */
    fun updateDeviceDatas(datas : ArrayList<Device>,isAdd : Boolean = false){
        this.datas = datas
        if (isAdd){
            this.datas.add(Device())
        }
        adapter.update(this.datas)
        if (datas.isNotEmpty()){
            loading_view.hideView()
            for (deviceInfo in datas){
                // Only devices not already in state "1" are queried, so a device that is already
                // online is not checked again.
                if (!TextUtils.equals("1", deviceInfo.avDeviceState)){
                    checkOnline(adapter,deviceInfo)
                }
            }
        }else{
            loading_view.showEmpty()
        }
    }

    override fun layoutId(): Int = R.layout.my_device_fragment

    override fun initViewModel() {
        viewModel = ViewModelProviders.of(requireActivity()).get(MyDeviceViewModel::class.java)
    }

    override fun initView() {
        // A GridLayoutManager makes getMovementFlags below allow dragging in all four directions.
        drag_recycler.layoutManager = GridLayoutManager(activity, 2)
        //item间分割线
        val mDividerItemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.transparent_divider_v_10dp)!!)
        //item间分割线
        val mDividerItemDecoration1 = DividerItemDecoration(requireContext(), DividerItemDecoration.HORIZONTAL)
        mDividerItemDecoration1.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.transparent_divider_h_10dp)!!)
        drag_recycler.addItemDecoration(mDividerItemDecoration)
        drag_recycler.addItemDecoration(mDividerItemDecoration1)
        adapter = MyDeviceAdapter(datas,requireActivity())
        // The blank entry is added after the adapter is built from the same list, so it becomes
        // the adapter's last item.
        if (isOwn){
            datas.add(Device())
        }
        for (deviceInfo in datas){
            if (!TextUtils.equals("1", deviceInfo.avDeviceState)){
                checkOnline(adapter,deviceInfo)
            }
        }
        drag_recycler.adapter = adapter
        drag_recycler.addOnItemTouchListener(object : OnRecyclerItemClickListener(drag_recycler) {
            override fun onItemLongClick(vh: RecyclerView.ViewHolder?) {
                if (isOwn){
                    // With isOwn, the last position is the blank entry, so a long press on it does
                    // nothing; other items start a drag and vibrate for 70 ms.
                    if (vh!!.layoutPosition != datas.size - 1) {
                        mItemTouchHelper.startDrag(vh)
                        val vibrator = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                        vibrator.vibrate(70)
                    }
                }else{
                    mItemTouchHelper.startDrag(vh!!)
                    val vibrator = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    vibrator.vibrate(70)
                }
            }

            override fun onItemClick(vh: RecyclerView.ViewHolder?) {
              // During a rebind after notifyDataSetChanged the holder has no adapter position yet.
              if (vh != null && vh.adapterPosition != RecyclerView.NO_POSITION) {
                  if (isOwn) {
                      // With isOwn, a tap on the last (blank) slot is ignored; other taps open
                      // DeviceInfoActivity with request code 10018, which onActivityResult checks.
                      if (vh.adapterPosition != datas.size - 1)
                          startActivityForResult(
                              Intent(requireActivity(), DeviceInfoActivity::class.java).putExtra(BundleConst.DEVICE, datas[vh.adapterPosition]),
                              10018
                          )
                  }else{
                      startActivityForResult(
                          Intent(requireActivity(), DeviceInfoActivity::class.java).putExtra(BundleConst.DEVICE, datas[vh.adapterPosition]),
                          10018)
                  }
              }

            }

        })
        //创建拖拽效果
        val mCallback = object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                return when {
                    // Swipe flags are 0, so items can only be dragged, never swiped.
                    recyclerView.layoutManager is GridLayoutManager -> {
                        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT//拖动
                        makeMovementFlags(dragFlags, 0)
                    }
                    else -> {
                        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN//拖动
                        makeMovementFlags(dragFlags, 0)
                    }
                }
            }

            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {

                //得到拖动ViewHolder的position
                val fromPosition = viewHolder.adapterPosition
                //得到目标ViewHolder的position
                val toPosition = target.adapterPosition
                // Refusing a drop on the last slot keeps the blank entry at the end of the list.
                if (isOwn){
                    if (toPosition == datas.size-1){
                        return false
                    }
                }
                // Adjacent swaps move one item and shift the rest: from 1 to 3 swaps (1,2) then
                // (2,3), and from 3 to 1 swaps (3,2) then (2,1).
                if (fromPosition < toPosition) {
                    //向下拖动
                    for (i in fromPosition until toPosition) {
                        Collections.swap(datas, i, i + 1)
                    }
                } else {
                    //向上拖动
                    for (i in fromPosition downTo toPosition + 1) {
                        Collections.swap(datas, i, i - 1)
                    }
                }
                // The list is already reordered here, so the adapter only needs to animate the
                // move.
                adapter.notifyItemMoved(fromPosition, toPosition)
                return true
            }


            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                //不在闲置状态
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder!!.itemView.setBackgroundColor(Color.LTGRAY)//拖拽的时候背景就会一直变灰
                }
                // This runs for every state change, including the return to idle when a drag ends,
                // so just picking up an item marks the list as changed.
                hasChange = true
                super.onSelectedChanged(viewHolder, actionState)
            }

            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                //拖拽过后，背景会变回来。
                viewHolder.itemView.setBackgroundResource(R.drawable.white_solid_e9e9e9_stroke_rect)
            }

            // Drags start only through startDrag in onItemLongClick; the built-in long press would
            // skip the check on the blank last slot.
            override fun isLongPressDragEnabled(): Boolean {
                //是否可拖拽
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                //不支持侧滑
            }
        }
        // The click listener above uses mItemTouchHelper only when a long press happens, which is
        // after this assignment.
        mItemTouchHelper = ItemTouchHelper(mCallback)
        mItemTouchHelper.attachToRecyclerView(drag_recycler)


    }

    /**
     * A null response or body, a code other than 200, or a status other than "1" leaves the device
     * unchanged. A match sets its state and refreshes the whole adapter, because the device's
     * position is not tracked.
     */
    private fun checkOnline(adapter: MyDeviceAdapter, deviceInfo: Device) {
        launch {
            val body = CheckOnline.isOnline(deviceInfo.avDeviceNum)?.body()
            LogUtils.e(deviceInfo.avDeviceNote+":"+body)
            body?.let {
                if (it.code == 200){
                    if (TextUtils.equals("1", body.status)) {
                        deviceInfo.avDeviceState = "1"
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun initData() {
        // Updates are ignored unless isOwn. Each one copies own into a new list and appends the
        // blank entry.
        viewModel.deviceListModel.observe(viewLifecycleOwner, Observer<DeviceListModel> {
            if (isOwn) updateDeviceDatas(ArrayList(it.own),true)
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloading through the view model sends a new list back through the observer in initData.
        if (requestCode == 10018 && resultCode == Activity.RESULT_OK){
            viewModel.getDeviceList()
            hasChange = true
        }
    }


}
