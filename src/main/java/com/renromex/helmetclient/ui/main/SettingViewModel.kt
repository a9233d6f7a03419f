/*
 * An empty ViewModel with no state; SettingFragment obtains it but reads nothing from it.
 */
package com.renromex.helmetclient.ui.main

import androidx.lifecycle.ViewModel

class SettingViewModel : ViewModel() {

}
