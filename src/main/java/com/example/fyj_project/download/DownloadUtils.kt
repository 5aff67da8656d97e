package com.example.fyj_project.download

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap

/**
 * 下载工具: fetches a url over HTTP into a file, going on from the bytes already on disk.
 */
object DownloadUtils {
    private val paused = ConcurrentHashMap<String, Boolean>()

    /**
     * Blocks until the task ends, fails or is paused, so callers run it on a background thread.
     */
    fun download(taskId: String, url: String, savePath: String, callback: IDownloadCallback) {
        paused[taskId] = false
        val file = File(savePath)
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            val onDisk = file.length()
            if (onDisk > 0) connection.setRequestProperty("Range", "bytes=$onDisk-")
            val code = connection.responseCode
            if (code >= 400) {
                callback.onFailed(taskId, "HTTP $code")
                return
            }
            // A server that ignores Range answers 200 with the whole file, so it starts over.
            val resumed = code == HttpURLConnection.HTTP_PARTIAL
            val start = if (resumed) onDisk else 0L
            val length = connection.contentLengthLong
            val totalSize = if (length < 0) -1 else start + length
            var received = start
            val startTime = System.currentTimeMillis()
            connection.inputStream.use { input ->
                FileOutputStream(file, resumed).use { output ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val count = input.read(buffer)
                        // What arrives after a pause is dropped: the file keeps what came before.
                        if (paused[taskId] == true) return
                        if (count < 0) break
                        output.write(buffer, 0, count)
                        received += count
                        val speed = (received - start) * 1000 / maxOf(1L, System.currentTimeMillis() - startTime)
                        callback.onProgress(taskId, received, totalSize, speed)
                    }
                }
            }
            callback.onComplete(taskId, savePath)
        } catch (e: IOException) {
            callback.onFailed(taskId, e.toString())
        }
    }

    /**
     * Stops the task's transfer and keeps the part already on disk; no onComplete follows.
     */
    fun pause(taskId: String) {
        paused[taskId] = true
    }
}
