// Stand-in for Flutter's method channels, which are not served: calls pass as objects, with no
// codec, between the Android handlers and a Dart side that a caller plays through BinaryMessenger.
package io.flutter.plugin.common

class MethodCall(val method: String, val arguments: Any?) {
    @Suppress("UNCHECKED_CAST")
    fun <T> arguments(): T? = arguments as T?

    @Suppress("UNCHECKED_CAST")
    fun <T> argument(key: String): T? = (arguments as Map<String, Any?>?)?.get(key) as T?
}

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
    interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    interface Result {
        fun success(result: Any?)
        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
    }

    fun setMethodCallHandler(handler: MethodCallHandler?) {
        messenger.handlers[name] = handler
    }

    fun invokeMethod(method: String, arguments: Any?) = messenger.toDart(name, MethodCall(method, arguments))
}

class BinaryMessenger {
    internal val handlers = HashMap<String, MethodChannel.MethodCallHandler?>()
    private val dartHandlers = HashMap<String, (MethodCall) -> Unit>()
    private val buffered = HashMap<String, MutableList<MethodCall>>()

    /** The Dart side calls a channel's Android handler; a channel without one leaves it unanswered. */
    fun sendFromDart(channel: String, call: MethodCall, result: MethodChannel.Result) {
        handlers[channel]?.onMethodCall(call, result)
    }

    /** The Dart side listens on a channel and first gets what was sent before it listened. */
    fun setDartHandler(channel: String, handler: (MethodCall) -> Unit) {
        dartHandlers[channel] = handler
        buffered.remove(channel)?.forEach(handler)
    }

    internal fun toDart(channel: String, call: MethodCall) {
        dartHandlers[channel]?.invoke(call) ?: buffered.getOrPut(channel) { mutableListOf() }.add(call)
    }
}
