/*
 * Ignores the requested class and always returns a new DeviceComboViewModel built from the
 * application and the optional loading view, so it must only be asked for that type.
 */
package com.renromex.helmetclient.ui.device.combo

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.renromex.helmetclient.view.LoadingView

class DeviceComboViewModelFactory(
    private val application: Application,
    private val loadingView: LoadingView?
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return DeviceComboViewModel(application, loadingView) as T
    }
}
