package com.example.fyj_project.download

/**
 * DownloadUtils reports a task's progress, its end and its failure here, on the download thread.
 */
interface IDownloadCallback {
    fun onProgress(taskId: String, received: Long, totalSize: Long, speed: Long)
    fun onComplete(taskId: String, savePath: String)
    fun onFailed(taskId: String, error: String)
}
