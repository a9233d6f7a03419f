/*
 * Supplies view models that need a LoadingView besides the Application.
 */
package com.renromex.helmetclient.ui.device.video

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.renromex.helmetclient.view.LoadingView

class VideoCloudFactory(private val application: Application, private val loadingView: LoadingView) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored; every request gets a new VideoCloudModel.
        return VideoCloudModel(application, loadingView) as T
    }
}
