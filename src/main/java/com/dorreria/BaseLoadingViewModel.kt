/*
 * Runs network calls as coroutines and turns each Retrofit response into a success or failure call
 * on the given HttpCallback. executeLaunch shows loading on the optional loading event before the
 * request and dismisses it afterwards. executeAsync does the same work without touching loading.
 * In both, an HTTP status of 200 goes to succeed and any other status goes to failed. Thrown
 * exceptions become failed with code -1, and isSucceed lets subclasses check the business code
 * inside a result.
 */
package com.dorreria

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.data.HttpResult
import com.http.HttpCallback

import java.net.SocketTimeoutException
import java.net.UnknownHostException

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

import retrofit2.Response

/**
 * loadingEvent is nullable; when null, loading is neither shown nor dismissed.
 */
abstract class BaseLoadingViewModel<V : LoadingEvent?>(
    application: Application, protected val loadingEvent: V
) : AndroidViewModel(application), ICoroutineEvent {
    /**
     * Exposes viewModelScope as this view model's scope for ICoroutineEvent. viewModelScope is
     * cancelled when the view model is cleared.
     */
    override val lifecycleSupportedScope: CoroutineScope
        get() = viewModelScope

    /**
     * 有过度loading
     */
    fun <T> executeLaunch(
            block : suspend ()-> Response<HttpResult<T>>,
            httpCallback: HttpCallback<T>
    ) : Job {
        return launchMain {
            try {
                loadingEvent?.showLoading()
                val response = block()
                if (response.code() == 200) { //请求成功
                    // The body is asserted non-null, so a 200 response with no body throws here
                    // and is reported through the catch as failed with code -1.
                    httpCallback.succeed(response.body()!!)
                }else{ //请求失败
                    httpCallback.failed(response.code(),response.message(), Exception("${response.errorBody()}"))
                }
                // Dismiss runs only after the callback returns. If a callback throws, the catch
                // block dismisses instead.
                loadingEvent?.dismiss()
            } catch (e: Exception) {
                // A cancelled request ends silently, with no callback.
                if (e is CancellationException) throw e
                e.printStackTrace()
                loadingEvent?.dismiss()
                // Host lookup failures and timeouts get a network error message for the user. Any
                // other exception passes a null message.
                if (e is UnknownHostException || e is SocketTimeoutException) {
                    httpCallback.failed(-1, "网络异常，请检查您的网络。", e)
                } else {
                    httpCallback.failed(-1, null, e)
                }
            }
        }
    }

    /**
     * 无过度loading
     */
    fun <T> executeAsync(
            block : suspend ()-> Response<HttpResult<T>>,
            httpCallback: HttpCallback<T>
    ) : Job {
        // Uses the same response and exception handling as executeLaunch, but starts through
        // asyncMain and never shows or dismisses loading.
        return asyncMain {
            try {
                val response = block()
                if (response.code() == 200) { //请求成功
                    httpCallback.succeed(response.body()!!)
                }else{ //请求失败
                    httpCallback.failed(response.code(),response.message(), Exception("${response.errorBody()}"))
                }
            } catch (e: Exception) {
                // A cancelled request ends silently, with no callback.
                if (e is CancellationException) throw e
                e.printStackTrace()
                if (e is UnknownHostException || e is SocketTimeoutException) {
                    httpCallback.failed(-1, "网络异常，请检查您的网络。", e)
                } else {
                    httpCallback.failed(-1, null, e)
                }
            }
        }
    }


    /**
     * Checks the business code in the result body, which is separate from the HTTP status. Only a
     * code of 0 counts as success.
     */
    protected fun isSucceed(httpResult: HttpResult<*>): Boolean {
        return httpResult.code == 0
    }
}
