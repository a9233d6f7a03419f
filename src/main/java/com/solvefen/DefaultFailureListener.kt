package com.solvefen

import com.util.LogUtils
import com.util.toast.ToastUtils

/**
 * Logs every outcome; only real failures are shown to the user.
 */
class DefaultFailureListener : OnFailureListener {
    override fun onFailure(error: UpdateError) {
        LogUtils.e("update", "${error.code} ${error.message}")
        if (error.isError()) ToastUtils.show(error.message)
    }
}
