/*
 * Builds LoginViewModel with the Application and the fragment's LoadingView, which the default
 * provider cannot pass.
 */
package com.renromex.helmetclient.ui.login

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.renromex.helmetclient.view.LoadingView

class LoginViewModelFactory(
    private val application: Application,
    private val loadingView: LoadingView
) : ViewModelProvider.Factory {

    /**
     * modelClass is ignored, so only requests for LoginViewModel get a matching type.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return LoginViewModel(application, loadingView) as T
    }
}
