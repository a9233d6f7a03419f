/*
 * Wraps the two UserService login requests. Each request runs through executeLaunch and reports
 * back either by posting to a LiveData the fragment observes or by showing a toast.
 */
package com.renromex.helmetclient.ui.login

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.data.HttpResult
import com.http.HttpCallback
import com.renromex.helmetclient.http.UserService
import com.renromex.helmetclient.view.LoadingView
import com.renladex.RetrofitManage
import com.util.toast.ToastUtils
import com.dorreria.BaseLoadingViewModel

class LoginViewModel(application: Application, loadingView: LoadingView) :
    BaseLoadingViewModel<LoadingView>(application, loadingView) {

    private val userApi: UserService = RetrofitManage.getService(UserService::class.java)

    /**
     * Set to true after the code request succeeds. The fragment resets it to false once it starts
     * the countdown.
     */
    var sendCode = MutableLiveData<Boolean>()

    /**
     * Receives the login response body, which the fragment stores as the user token.
     */
    var token = MutableLiveData<String>()

    fun sendCode(mobile: String) {
        executeLaunch({ userApi.loginCode(mobile) }, object : HttpCallback<String>() {
            override fun succeed(result: HttpResult<String>) {
                // A response that fails isSucceed shows the server's message instead of posting.
                // postValue lets this callback run on any thread.
                if (isSucceed(result)) {
                    sendCode.postValue(true)
                } else {
                    ToastUtils.show(result.message)
                }
            }

            // A failure shows a toast only when a message is present, so a null msg stays silent.
            override fun failed(code: Int, msg: String?, e: Throwable?) {
                msg?.let {
                    ToastUtils.show(it)
                }
            }
        })
    }

    fun login(mobile: String, code: String) {
        executeLaunch({ userApi.login(mobile, code) }, object : HttpCallback<String>() {
            override fun succeed(result: HttpResult<String>) {
                if (isSucceed(result)) {
                    token.postValue(result.body)
                } else {
                    ToastUtils.show(result.message)
                }
            }

            override fun failed(code: Int, msg: String?, e: Throwable?) {
                msg?.let {
                    ToastUtils.show(it)
                }
            }
        })
    }

}
