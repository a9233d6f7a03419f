/*
 * Contract for showing a loading indicator and later dismissing it.
 */
package com.dorreria

/**
 * 加载状态的显示与隐藏
 */
interface LoadingEvent {
    fun showLoading()
    fun dismiss()
}
