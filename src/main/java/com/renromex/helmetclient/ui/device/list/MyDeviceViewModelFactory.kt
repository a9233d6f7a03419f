/*
 * Supplies MyDeviceViewModel with the Application and LoadingView it needs as constructor
 * arguments. create ignores modelClass and always returns a MyDeviceViewModel cast to T.
 */
package com.renromex.helmetclient.ui.device.list

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.renromex.helmetclient.view.LoadingView

class MyDeviceViewModelFactory(
    private val application: Application,
    private val loadingView: LoadingView
): ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return   MyDeviceViewModel(
            application,
            loadingView
        ) as T
    }
}
