/*
 * Shows the supplied devices in a two-column grid with checkboxes. After the user confirms, it
 * asks the view model to delete the ticked devices, using the owned-device or the
 * authorised-device request depending on isOwn. On success it returns the deleted devices to the
 * calling activity as a result extra and closes. datas should be set before initView runs, because
 * the adapter is built from the list held at that moment.
 */
package com.renromex.helmetclient.ui.device.list

import android.app.Activity
import android.content.Intent
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseFragment
import com.renromex.helmetclient.constant.BundleConst
import com.renromex.helmetclient.database.Device
import com.renromex.helmetclient.util.DialogCommon
import com.renromex.helmetclient.view.dialog.CommonDialogView
import com.util.toast.ToastUtils

class DeleteDeviceFragment : BaseFragment() {

    /**
     * Chooses which delete request the confirm callback sends; when left false, the
     * authorised-device request is used.
     */
    var isOwn: Boolean = false

    companion object {
        fun newInstance() = DeleteDeviceFragment()
    }

    /**
     * Setter that returns the fragment so it can be chained after newInstance.
     */
    fun setDeviceDatas(datas: ArrayList<Device>): DeleteDeviceFragment {
        this.datas = datas
        return this
    }

    var datas: ArrayList<Device> = ArrayList()

    private lateinit var viewModel: DeleteDeviceViewModel
    private lateinit var adapter: DeleteDeviceAdapter

    override fun layoutId(): Int {
        return R.layout.delete_device_fragment

    }

    override fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(DeleteDeviceViewModel::class.java)
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recycler_view)
            .layoutManager = GridLayoutManager(activity, 2)


        // Both decorations use transparent drawables, which space rows and columns apart without
        // drawing visible lines.
        val mDividerItemVDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        mDividerItemVDecoration.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.transparent_divider_v_10dp)!!)
        val mDividerItemHDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.HORIZONTAL)
        mDividerItemHDecoration.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.transparent_divider_h_10dp)!!)

        requireView().findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(mDividerItemVDecoration)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(mDividerItemHDecoration)

        adapter = DeleteDeviceAdapter(
            requireContext(),
            datas
        )

        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter

    }

    override fun initLis() {

        requireView().findViewById<TextView>(R.id.cancel_btn).setOnClickListener {
            requireActivity().finish()
        }

        requireView().findViewById<TextView>(R.id.delete_btn).setOnClickListener {

            val checkedList = adapter.checkedList
            // With nothing ticked, a hint is shown and the confirmation dialog is skipped.
            if (checkedList.isEmpty()) {
                ToastUtils.show(R.string.please_select_delete_device)
            } else {
                DialogCommon.instance().showCommonDialog(requireContext(), getString(R.string.delete_device_dialog_msg), object : CommonDialogView.MainDialogCallback {
                    override fun sure() {
                        // getDeleteNums runs only when the user confirms, so it reflects the
                        // selection at that moment.
                        if (isOwn) {
                            viewModel.deleteOwnDevice(getDeleteNums())
                        } else {
                            viewModel.deleteAuthDevice(getDeleteNums())
                        }
                    }

                    // Dismissing the dialog sends nothing and keeps the current selection.
                    override fun cancel() {

                    }

                })
            }
        }

    }

    override fun initData() {

        // Only a true value acts here; the view model posts nothing but true, and it reports
        // failures itself as toasts.
        viewModel.deleteResult.observe(viewLifecycleOwner, {
            if (it) {
                val intent = Intent()
                // Returns the same checkedList that built the request, giving the caller the
                // devices that were removed.
                intent.putParcelableArrayListExtra(BundleConst.DELETE_DEVICE_LIST, adapter.checkedList)
                requireActivity().setResult(Activity.RESULT_OK, intent)
                requireActivity().finish()
            }
        })

    }

    /**
     * Joins the ticked devices' numbers with commas and no trailing separator. For example,
     * devices "A1" and "B2" give "A1,B2", and a single device gives just its number.
     */
    private fun getDeleteNums(): String {

        val nums = StringBuilder()

        val checkedList = adapter.checkedList
        val size = checkedList.size
        for (index in 0 until size) {
            nums.append(checkedList[index].avDeviceNum)
            if (index < size - 1) {
                nums.append(",")
            }
        }
        return nums.toString()

    }

}
