/*
 * Backs the screen that manages who may use a device: it fetches the users authorized for a
 * device, looks up a user by mobile number, and grants or revokes one authorization. Each method
 * starts one request through executeLaunch and sends the outcome either to LiveData the screen
 * observes or to a toast. A rejected result shows the server's message. A failed call shows its
 * message only when one is given. The loading view is shown and hidden only around the mobile
 * search, and only if the screen has assigned it.
 */
package com.renromex.helmetclient.ui.device.auth

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.data.HttpResult
import com.http.HttpCallback
import com.renromex.helmetclient.HelmetApplication
import com.renromex.helmetclient.R
import com.renromex.helmetclient.database.AuthUser
import com.renromex.helmetclient.database.User
import com.renromex.helmetclient.http.HelmetService
import com.renromex.helmetclient.http.UserService
import com.renromex.helmetclient.view.LoadingView
import com.renladex.RetrofitManage
import com.util.toast.ToastUtils
import com.dorreria.BaseViewModel

class AuthManageModel(application: Application) : BaseViewModel(application) {

    /**
     * Assigned by the screen; while it is null the search runs with no loading indicator.
     */
    var loading : LoadingView? = null
    private val helmetApi = RetrofitManage.getService(HelmetService::class.java)
    private val userApi = RetrofitManage.getService(UserService::class.java)
    var authUsers = MutableLiveData<List<AuthUser>>()
    var searchUser = MutableLiveData<User>()
    /**
     * Holds the list position of the entry whose authorization was revoked, so the observer can
     * drop that row; nothing is posted here for a grant.
     */
    var cancelAuthPosition = MutableLiveData<Int>()

    fun getAuthUsers(avDeviceId : String) {
        executeLaunch({ helmetApi.getAuthUsers(avDeviceId) },
                object : HttpCallback<List<AuthUser>>() {
                    override fun succeed(result: HttpResult<List<AuthUser>>) {
                        if (isSucceed(result)) {
                            authUsers.postValue(result.body)
                        } else {
                            ToastUtils.show(result.message)
                        }
                    }

                    override fun failed(code: Int, msg: String?, e: Throwable?) {
                        msg?.let { ToastUtils.show(msg) }
                    }
                })
    }

    fun searchUser(mobile : String) {
        loading?.showLoading()
        executeLaunch({ userApi.getUserByMobile(mobile) },
                object : HttpCallback<User>() {
                    override fun succeed(result: HttpResult<User>) {
                        // The loading view is hidden on both the success and the failure path, so
                        // it does not stay up after either outcome.
                        loading?.hideView()
                        if (isSucceed(result)) {
                            searchUser.postValue(result.body)
                        } else {
                            ToastUtils.show(result.message)
                        }
                    }

                    override fun failed(code: Int, msg: String?, e: Throwable?) {
                        loading?.hideView()
                        msg?.let { ToastUtils.show(msg) }
                    }
                })
    }

    /**
     * position is not sent to the server; it is only echoed back through cancelAuthPosition after
     * a successful revoke. A successful call with an empowerState other than "1" or "2", such as
     * "3", shows no toast and posts nothing.
     */
    fun updateAuth(avDeviceEmpowerId : String, empowerState : String, avDeviceId : String, position : Int) {
        executeLaunch({ helmetApi.updateAuth(avDeviceEmpowerId, empowerState, avDeviceId) },
                object : HttpCallback<String>() {
                    override fun succeed(result: HttpResult<String>) {
                        if (isSucceed(result)) {
                            // "1" grants the authorization, "2" revokes it
                            when (empowerState) {
                                "1" -> {
                                    ToastUtils.show((getApplication() as HelmetApplication).getString(R.string.auth_succeed))
                                }
                                "2" -> {
                                    ToastUtils.show((getApplication() as HelmetApplication).getString(R.string.cancel_auth_succeed))
                                    cancelAuthPosition.postValue(position)
                                }
                            }
                        } else {
                            ToastUtils.show(result.message)
                        }
                    }

                    override fun failed(code: Int, msg: String?, e: Throwable?) {
                        msg?.let { ToastUtils.show(msg) }
                    }
                })
    }
}
