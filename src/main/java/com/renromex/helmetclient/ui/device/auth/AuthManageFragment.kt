/*
 * Shows the users authorized on one device, looks up another user by mobile number, and cancels an
 * authorization from a row's cancel button. Data arrives through AuthManageModel LiveData:
 * authUsers fills a filtered local list that AuthAdapter renders, searchUser opens
 * AuthUserActivity, and cancelAuthPosition removes a row. setDeviceId has to be called before the
 * view is created, because the first load and every later request use deviceId. A successful
 * return from AuthUserActivity reloads the list.
 */
package com.renromex.helmetclient.ui.device.auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseFragment
import com.renromex.helmetclient.common.RecycleViewOnChildClickListener
import com.renromex.helmetclient.constant.BundleConst
import com.renromex.helmetclient.database.AuthUser
import com.renromex.helmetclient.ui.device.AuthUserActivity
import com.renromex.helmetclient.view.LoadingView
import com.util.RegexUtils
import com.util.toast.ToastUtils

class AuthManageFragment : BaseFragment() {

    companion object {
        fun newInstance() = AuthManageFragment()
    }

    /**
     * Stays empty unless setDeviceId is called on this instance.
     */
    private var deviceId = ""

    /**
     * Returns this so the call can be chained onto newInstance().
     */
    fun setDeviceId(deviceId: String): AuthManageFragment {
        this.deviceId = deviceId
        return this
    }

    private lateinit var viewModel: AuthManageModel

    /**
     * This list is passed to AuthAdapter in initView, and both observers rebuild or trim it before
     * calling adapter update.
     */
    private val authUsers = mutableListOf<AuthUser>()

    private var adapter: AuthAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewModel = ViewModelProviders.of(this).get(AuthManageModel::class.java)
        viewModel.authUsers.observe(viewLifecycleOwner, Observer { users ->
            if (users == null || users.isEmpty()) {
                requireView().findViewById<RecyclerView>(R.id.recycler_view).visibility = View.GONE
                requireView().findViewById<LoadingView>(R.id.loading_view).showEmpty()
            } else {
                // Rebuilds the list from scratch and keeps only users whose empowerState equals
                // "1". For example, three users with states "1", "2" and "1" leave two rows. If
                // none pass, the empty state is shown, the same as for an empty result.
                authUsers.clear()
                for (user in users) {
                    if (TextUtils.equals("1", user.empowerState)) {
                        authUsers.add(user)
                    }
                }
                if (authUsers.isEmpty()) {
                    requireView().findViewById<RecyclerView>(R.id.recycler_view).visibility = View.GONE
                    requireView().findViewById<LoadingView>(R.id.loading_view).showEmpty()
                } else {
                    requireView().findViewById<LoadingView>(R.id.loading_view).hideView()
                    requireView().findViewById<RecyclerView>(R.id.recycler_view).visibility = View.VISIBLE
                    adapter?.update(authUsers)
                }
            }
        })
        viewModel.getAuthUsers(deviceId)

        // Each searched user opens AuthUserActivity with request code 10001, the same code that
        // onActivityResult checks before reloading.
        viewModel.searchUser.observe(viewLifecycleOwner, Observer {
            startActivityForResult(Intent(requireActivity(), AuthUserActivity::class.java)
                .putExtra(BundleConst.USER, it)
                .putExtra(BundleConst.DEVICE_ID, deviceId), 10001)
        })

        // The emitted value is used directly as an index into authUsers, so it must match the
        // current row position. Removing the last row switches to the empty state.
        viewModel.cancelAuthPosition.observe(viewLifecycleOwner, Observer {
            authUsers.removeAt(it)
            if (authUsers.isEmpty()){
                requireView().findViewById<RecyclerView>(R.id.recycler_view).visibility = View.GONE
                requireView().findViewById<LoadingView>(R.id.loading_view).showEmpty()
            }else {
                requireView().findViewById<LoadingView>(R.id.loading_view).hideView()
                requireView().findViewById<RecyclerView>(R.id.recycler_view).visibility = View.VISIBLE
                adapter?.update(authUsers)
            }
        })

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(requireContext())

        val itemDecoration = DividerItemDecoration(
            requireContext(),
            DividerItemDecoration.VERTICAL
        )
        itemDecoration.setDrawable(resources.getDrawable(R.drawable.cdedede_divider_v_1dp))
        requireView().findViewById<RecyclerView>(R.id.recycler_view)
            .addItemDecoration(itemDecoration)
        adapter = AuthAdapter(requireActivity(), authUsers)
        adapter?.childClickListener = object : RecycleViewOnChildClickListener<AuthUser>{
            override fun onItemClick(v: View?, t: AuthUser?, pos: Int) {
                when (v?.id) {
                    R.id.cancel_btn -> {
                        // t!! holds because the adapter only attaches this click to non-null
                        // items. The row's avDeviceEmpowerId is sent with state "2", deviceId and
                        // the row position.
                        viewModel.updateAuth(t!!.avDeviceEmpowerId, "2", deviceId, pos)
                    }
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter

        // Gives the model the same LoadingView that the observers toggle.
        viewModel.loading = requireView().findViewById(R.id.loading_view)
    }

    override fun initLis() {
        // The search icon and the keyboard search action both validate the input first and stop
        // when getSearchStr returns null.
        requireView().findViewById<ImageView>(R.id.search_iv).setOnClickListener {
            val mobile = getSearchStr()
            mobile ?: return@setOnClickListener
            viewModel.searchUser(mobile)
        }
        requireView().findViewById<EditText>(R.id.search_et).setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    val mobile = getSearchStr()
                    // Returning true even for invalid input marks the search action as consumed.
                    // Other actions return false and get default handling.
                    mobile ?: return@setOnEditorActionListener true
                    viewModel.searchUser(mobile)
                    true
                }
                else -> false
            }
        }
    }

    /**
     * Returns the trimmed mobile number. If the text is empty or fails RegexUtils.isMobileSimple,
     * it shows a toast and returns null.
     */
    private fun getSearchStr(): String? {
        val et = requireView().findViewById<EditText>(R.id.search_et)
        // Trims every character at or below a space, so control characters are removed as well as
        // blanks.
        val str = et.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(str)) {
            ToastUtils.show(R.string.please_enter_mobile_number)
            return null
        }
        if (!RegexUtils.isMobileSimple(str)) {
            ToastUtils.show(R.string.incorrect_input_of_mobile)
            return null
        }
        return str
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK for request 10001 reloads, so backing out of AuthUserActivity leaves the
        // list unchanged.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            viewModel.getAuthUsers(deviceId)
        }
    }

    override fun layoutId() = R.layout.auth_manage_fragment
}
