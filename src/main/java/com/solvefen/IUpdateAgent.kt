/*
 * What a prompter acts on: the update info, plus update and ignore actions.
 */
package com.solvefen

interface IUpdateAgent {
    fun getInfo(): UpdateInfo?
    fun update()
    fun ignore()
}
