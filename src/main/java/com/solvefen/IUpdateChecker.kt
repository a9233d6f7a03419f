/*
 * Checks a URL for an update, handing the result to the given ICheckAgent.
 */
package com.solvefen

interface IUpdateChecker {
    fun check(agent: ICheckAgent, url: String)
}
