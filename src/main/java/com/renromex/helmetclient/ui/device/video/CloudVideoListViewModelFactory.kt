/*
 * Creates a CloudVideoListViewModel from the application and LoadingView given to its constructor,
 * and returns it cast to whichever ViewModel class was requested.
 */
package com.renromex.helmetclient.ui.device.video

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.renromex.helmetclient.view.LoadingView

class CloudVideoListViewModelFactory(
    private val application: Application,
    private val v: LoadingView
) : ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return CloudVideoListViewModel(
            application,
            v
        ) as T
    }
}
