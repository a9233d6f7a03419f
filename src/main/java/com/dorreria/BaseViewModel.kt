/*
 * Base for ViewModels that run Retrofit calls in coroutines and report each outcome through an
 * HttpCallback. Both runners await the block, pass an HTTP 200 body to succeed, and send any other
 * status or thrown exception to failed; isSucceed then judges the wrapped result by its own code.
 */
package com.dorreria

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.data.HttpResult
import com.http.HttpCallback
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import retrofit2.Response
import java.net.SocketTimeoutException
import java.net.UnknownHostException

abstract class BaseViewModel(application: Application) : AndroidViewModel(application), ICoroutineEvent {

    /**
     * Hands ICoroutineEvent this ViewModel's viewModelScope as the scope it works with.
     */
    override val lifecycleSupportedScope: CoroutineScope get() = viewModelScope

    /**
     * Starts the request with launchMain and returns its Job so the caller can cancel it.
     */
    fun <T> executeLaunch(
        block: suspend () -> Response<HttpResult<T>>,
        httpCallback: HttpCallback<T>
    ): Job {
        return launchMain {
            try {
                val response = block()
                if (response.code() == 200) {
                    // A 200 with a null body throws here and is reported through failed with code
                    // -1.
                    httpCallback.succeed(response.body()!!)
                } else {
                    httpCallback.failed(response.code(), response.message(), Exception(response.errorBody().toString()))
                }
            } catch (e: java.lang.Exception) {
                // A cancelled request ends silently, with no callback.
                if (e is CancellationException) throw e
                e.printStackTrace()
                // Timeouts and unknown hosts get a fixed network-error message; other exceptions
                // pass a null message, both with code -1.
                if (e is UnknownHostException || e is SocketTimeoutException)
                    httpCallback.failed(-1, "网络异常，请检查您的网络。", e)
                else
                    httpCallback.failed(-1, null, e)
            }
        }
    }

    /**
     * Same flow as executeLaunch, but started with asyncMain.
     */
    fun <T> executeAsync(
        block: suspend () -> Response<HttpResult<T>>,
        httpCallback: HttpCallback<T>
    ): Job {
        return asyncMain {
            try {
                val response = block()
                if (response.code() == 200) {
                    httpCallback.succeed(response.body()!!)
                } else {
                    httpCallback.failed(response.code(), response.message(), Exception(response.errorBody().toString()))
                }
            } catch (e: java.lang.Exception) {
                // A cancelled request ends silently, with no callback.
                if (e is CancellationException) throw e
                e.printStackTrace()
                if (e is UnknownHostException || e is SocketTimeoutException)
                    httpCallback.failed(-1, "网络异常，请检查您的网络。", e)
                else
                    httpCallback.failed(-1, null, e)
            }
        }
    }

    /**
     * Only an HttpResult code of 0 counts as success, separate from the HTTP status checked above.
     */
    fun isSucceed(httpResult: HttpResult<*>): Boolean = httpResult.code == 0

}
