/*
 * Callbacks for the start, progress, finish and failure of a download.
 */
package com.fenvitia.BeanLifeShop.base.util.downApp

interface DownloadListener {
    fun onStartDownload()
    fun onProgress(progress: Int)
    fun onFinishDownload()
    fun onFail(errorInfo: String)
}
