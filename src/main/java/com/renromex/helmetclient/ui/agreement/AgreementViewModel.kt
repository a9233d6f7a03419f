/*
 * Declares an agreement view model that holds no state or behaviour.
 */
package com.renromex.helmetclient.ui.agreement

import androidx.lifecycle.ViewModel

class AgreementViewModel : ViewModel() {

}
