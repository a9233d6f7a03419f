/*
 * Downloads a URL into the given temp file, reporting progress and errors through the agent.
 */
package com.solvefen

import java.io.File

interface IUpdateDownloader {
    fun download(agent: IDownloadAgent, url: String, temp: File)
}
