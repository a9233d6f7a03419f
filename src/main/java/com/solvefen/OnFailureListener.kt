/*
 * Single callback receiving the UpdateError when an update step fails.
 */
package com.solvefen

interface OnFailureListener {
    fun onFailure(error: UpdateError)
}
