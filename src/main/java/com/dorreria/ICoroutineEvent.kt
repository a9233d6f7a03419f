/*
 * Lets implementers start main-thread coroutines in lifecycleSupportedScope, returning a Job or a
 * Deferred result, and lets a running coroutine switch to the IO or main dispatcher.
 */
package com.dorreria

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Coroutines started here live in lifecycleSupportedScope and are cancelled with it.
 */
interface ICoroutineEvent {

    val lifecycleSupportedScope: CoroutineScope

    fun launchMain(block: suspend CoroutineScope.() -> Unit): Job =
        lifecycleSupportedScope.launch(Dispatchers.Main, block = block)

    fun <T> asyncMain(block: suspend CoroutineScope.() -> T): Deferred<T> =
        lifecycleSupportedScope.async(Dispatchers.Main, block = block)

    /**
     * Runs inside the caller's coroutine, not in lifecycleSupportedScope, and returns the block's
     * result once the block finishes.
     */
    suspend fun <T> withIO(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.IO, block)

    suspend fun <T> withMain(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.Main, block)
}
