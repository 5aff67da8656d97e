/*
 * Serves a byte array from a local HttpServer and downloads it through the com.fyj/download
 * channel into a temporary file. Events come back on the main looper, and dart.await waits for
 * them. /file honours Range and records each Range header it receives. /slow holds back its second
 * half until release is counted down. /norange always answers 200 with the whole body. Together
 * these check progress reporting, pause and resume from the bytes on disk, restarting when a
 * server ignores Range, and HTTP failure.
 */
package com.example.fyj_project

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import kotlin.random.Random
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DownloadTest {
    /**
     * A fixed seed gives the same 100000 bytes on every run, so half is 50000.
     */
    private val content = Random(7).nextBytes(100_000)
    private val half = content.size / 2
    private val ranges = mutableListOf<String?>()
    private val release = CountDownLatch(1)
    /**
     * Port 0 lets the system pick a free port, which download reads back through
     * server.address.port.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/file") { exchange -> exchange.use { serve(it) } }
        // sends the first half, then the rest once released
        createContext("/slow") { exchange ->
            exchange.use {
                it.sendResponseHeaders(200, content.size.toLong())
                it.responseBody.write(content, 0, half)
                it.responseBody.flush()
                // The handler thread blocks here until the test or stop counts the latch down.
                release.await()
                it.responseBody.write(content, half, content.size - half)
            }
        }
        createContext("/norange") { exchange -> exchange.use { it.sendResponseHeaders(200, content.size.toLong()); it.responseBody.write(content) } }
        start()
    }
    private val dart = Dart(Robolectric.buildActivity(MainActivity::class.java).setup().get())
    /**
     * The file is deleted, so its length reads 0 and the first request carries no Range header.
     */
    private val saved = File.createTempFile("download", ".bin").apply { delete() }

    private fun serve(exchange: HttpExchange) {
        val range = exchange.requestHeaders.getFirst("Range")
        ranges += range
        // Example: the header bytes=50000- gives from = 50000. With no header, from is 0 and the
        // whole body is sent.
        val from = range?.removePrefix("bytes=")?.removeSuffix("-")?.toInt() ?: 0
        if (range != null) exchange.responseHeaders.add("Content-Range", "bytes $from-${content.size - 1}/${content.size}")
        // A 206 status tells DownloadUtils to append to the file; a 200 makes it write the file
        // from the start.
        exchange.sendResponseHeaders(if (range == null) 200 else 206, (content.size - from).toLong())
        exchange.responseBody.write(content, from, content.size - from)
    }

    private fun download(path: String, taskId: String = "t1") = dart.call("com.fyj/download", "download",
        mapOf("task_id" to taskId, "url" to "http://127.0.0.1:${server.address.port}$path", "save_path" to saved.path))

    @After
    fun stop() {
        // Lets a /slow handler that is still waiting finish, so stop does not leave its thread
        // blocked.
        release.countDown()
        server.stop(0)
    }

    @Test
    fun `download reports progress and completion, and a call without a url does nothing`() {
        dart.call("com.fyj/download", "download", mapOf("task_id" to "t0", "save_path" to saved.path))
        download("/file")
        dart.await { dart.events("onComplete").isNotEmpty() }
        assertEquals(mapOf("taskId" to "t1", "savePath" to saved.path), dart.events("onComplete").single())
        val progress = dart.events("onProgress")
        assertEquals(content.size.toLong(), progress.last()["received"])
        // Content-Length is known and nothing was on disk at the start, so every event carries the
        // full size of 100000.
        assertTrue(progress.all { it["taskId"] == "t1" && it["totalSize"] == content.size.toLong() && (it["speed"] as Long) >= 0 })
        assertArrayEquals(content, saved.readBytes())
    }

    @Test
    fun `pause keeps the part on disk, and the next download goes on from it`() {
        download("/slow")
        dart.await { dart.events("onProgress").lastOrNull()?.get("received") == half.toLong() }
        dart.call("com.fyj/download", "pause", mapOf("task_id" to "t1"))
        // The second half now arrives, but the pause flag makes the loop return before writing it,
        // so onComplete is never called.
        release.countDown()
        // The sleep gives the download thread time to return. await { true } then idles the looper
        // once to deliver any posted events.
        Thread.sleep(300)
        dart.await { true }
        assertTrue(dart.events("onComplete").isEmpty())
        assertEquals(half.toLong(), saved.length())

        download("/file")
        dart.await { dart.events("onComplete").isNotEmpty() }
        // /slow does not go through serve, so the list holds only the resume request, which starts
        // at byte 50000.
        assertEquals(listOf("bytes=$half-"), ranges)
        assertArrayEquals(content, saved.readBytes())
    }

    @Test
    fun `a server that ignores Range starts it over, and an error status fails it`() {
        // 1000 bytes are already on disk, so a Range header is sent. /norange answers 200, so the
        // file is overwritten from the start instead of appended to.
        saved.writeBytes(content.copyOf(1000))
        download("/norange")
        dart.await { dart.events("onComplete").isNotEmpty() }
        assertArrayEquals(content, saved.readBytes())

        download("/missing", "t2")
        dart.await { dart.events("onFailed").isNotEmpty() }
        // 404 is at least 400, so the download fails with HTTP 404 under the key msg.
        assertEquals(mapOf("taskId" to "t2", "msg" to "HTTP 404"), dart.events("onFailed").single())
    }
}
