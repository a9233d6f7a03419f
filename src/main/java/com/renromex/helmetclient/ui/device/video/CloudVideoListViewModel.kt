/*
 * Passes the application and a LoadingView to BaseLoadingViewModel and adds no members of its own.
 */
package com.renromex.helmetclient.ui.device.video

import android.app.Application

import com.renromex.helmetclient.view.LoadingView
import com.dorreria.BaseLoadingViewModel

class CloudVideoListViewModel(
    application: Application,
    v: LoadingView
) : BaseLoadingViewModel<LoadingView>(application, v) {

}
