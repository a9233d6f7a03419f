package com.util.toast

import android.widget.Toast

/**
 * Decides before each toast is shown; true blocks it. By default null or empty text is blocked.
 */
open class ToastInterceptor {

    open fun intercept(toast: Toast, text: CharSequence?): Boolean = text.isNullOrEmpty()
}
