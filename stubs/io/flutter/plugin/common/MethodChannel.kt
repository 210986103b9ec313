// Stand-in for the Flutter engine's method channels (io.flutter.*), a host that no registry here
// serves. Dart is not here: a call from the Dart side comes to BinaryMessenger.send as a MethodCall.
package io.flutter.plugin.common

class MethodCall(val method: String, val arguments: Any?)

/** Keeps one handler per channel name and delivers calls from the Dart side to it. */
open class BinaryMessenger {
    private val handlers = mutableMapOf<String, MethodChannel.MethodCallHandler>()

    fun setMethodCallHandler(channel: String, handler: MethodChannel.MethodCallHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    fun send(channel: String, call: MethodCall, result: MethodChannel.Result) {
        val handler = handlers[channel] ?: return result.notImplemented()
        try {
            handler.onMethodCall(call, result)
        } catch (e: Exception) {
            // Same code and message as Flutter's channel, which also sends the stack trace as
            // details.
            result.error("error", e.message, null)
        }
    }
}

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
    fun setMethodCallHandler(handler: MethodCallHandler?) = messenger.setMethodCallHandler(name, handler)

    interface Result {
        fun success(result: Any?)
        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
        fun notImplemented()
    }

    fun interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }
}
