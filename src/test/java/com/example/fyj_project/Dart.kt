package com.example.fyj_project

import android.os.Looper
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.robolectric.Shadows.shadowOf

/** Plays Flutter's Dart side against a started MainActivity, through the Flutter stand-in. */
class Dart(activity: MainActivity, onCallBack: (MethodCall) -> Unit = {}) {
    private val messenger = activity.flutterEngine!!.dartExecutor.binaryMessenger
    val callBacks = mutableListOf<MethodCall>()

    init {
        messenger.setDartHandler("com.fyj/callBack") { callBacks += it; onCallBack(it) }
    }

    /** Sends a call and gives its reply: the value, "error CODE: MESSAGE", or "no reply". */
    fun call(channel: String, method: String, arguments: Any? = null): Any? {
        var reply: Any? = "no reply"
        messenger.sendFromDart(channel, MethodCall(method, arguments), object : MethodChannel.Result {
            override fun success(result: Any?) { reply = result }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { reply = "error $errorCode: $errorMessage" }
        })
        return reply
    }

    fun events(method: String) = callBacks.filter { it.method == method }.map { it.arguments as Map<*, *> }

    /** Idles the main looper, where download events arrive, until the condition holds. */
    fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out; callBacks: ${callBacks.map { it.method to it.arguments }}" }
            Thread.sleep(10)
        }
    }
}
