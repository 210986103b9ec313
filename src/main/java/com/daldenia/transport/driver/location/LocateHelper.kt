/*
 * Routes Flutter method-channel calls for driver location reporting to LocateSDK and answers each
 * one on the same result. Calls are logged and dispatched on their method name, and unknown names
 * get notImplemented. auth decodes a JSON CompanyInfo, while start, send, stop, pause and restart
 * decode a WaybillInfo and wrap it as LocationData with exactly one shipping note. A decode
 * failure replies invalid_argument, and a success replies later, when the SDK callback delivers a
 * result converted with toMap.
 */
package com.daldenia.transport.driver.location

import android.app.Activity
import android.util.Log
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

object LocateHelper {
    private const val debug = true
    private const val TAG = "DriverLocationHelper"

    /** Both payloads, CompanyInfo and WaybillInfo, are decoded with this one instance. */
    private fun getJson(): Json = Json

    private var resultMessenger: MethodChannel.Result? = null

    fun onMethodCall(activity: Activity, call: MethodCall, result: MethodChannel.Result) {
        resultMessenger = result
        // auth arguments carry the app security key, so they are not logged
        Log.d(TAG, "onMethodCall: ${call.method} ${if (call.method == "auth") "" else call.arguments}")
        when (call.method) {
            "auth" -> auth(activity, call, result)
            "send" -> send(activity, call, result)
            "stop" -> stop(activity, call, result)
            "pause" -> pause(activity, call, result)
            "start" -> start(activity, call, result)
            "restart" -> restart(activity, call, result)
            "agreePrivacy" -> agreePrivacy(activity, result)
            else -> result.notImplemented()
        }
    }

    private fun auth(activity: Activity, call: MethodCall, result: MethodChannel.Result) {
        try {
            // The arguments must be a JSON string read with the default Json settings. A
            // non-string argument, or a key that CompanyInfo does not declare, throws and is
            // caught below as invalid_argument.
            val info = getJson().decodeFromString<CompanyInfo>(call.arguments as String)
            Log.d(TAG, "auto: $info")
            // The reply is sent only when the SDK invokes this callback, not when auth returns.
            LocateSDK.auth(activity, info) {
                result.success(it.toMap())
            }
        } catch (e: Exception) {
            result.error("invalid_argument", "${call.arguments}", e)
        }
    }

    private fun agreePrivacy(activity: Activity, result: MethodChannel.Result) {
        LocateSDK.agreePrivacy()
        result.success(null)
    }

    /**
     * Decodes the arguments as a WaybillInfo under the same rules as auth. It then hands block a
     * LocationData built from the vehicle number, driver name and remark, plus a one-element note
     * list. block runs inside the try, so an exception thrown synchronously by the SDK call is
     * also reported as invalid_argument.
     */
    private fun MethodCall.withLocationData(
        result: MethodChannel.Result,
        block: (LocationData) -> Unit
    ) {
        try {
            val info = getJson().decodeFromString<WaybillInfo>(arguments as String)
            Log.d(TAG, "withShippingNoteInfo: $info")
            block(LocationData(info.vehicleNumber, info.driverName, info.remark, listOf(info.toShippingNoteInfo())))
        } catch (e: Exception) {
            result.error("invalid_argument", "invalid argument", e)
        }
    }

    private fun start(activity: Activity, call: MethodCall, result: MethodChannel.Result) {
        call.withLocationData(result) {
            LocateSDK.start(activity, it) {
                result.success(it.toMap())
            }
        }
    }

    private fun send(activity: Activity, call: MethodCall, result: MethodChannel.Result) {
        call.withLocationData(result) {
            LocateSDK.send(activity, it) {
                result.success(it.toMap())
            }
        }
    }

    private fun stop(activity: Activity, call: MethodCall, result: MethodChannel.Result) {
        call.withLocationData(result) {
            LocateSDK.stop(activity, it) {
                result.success(it.toMap())
            }
        }
    }

    private fun pause(activity: Activity, call: MethodCall, result: MethodChannel.Result) {
        call.withLocationData(result) {
            LocateSDK.pause(activity, it) {
                result.success(it.toMap())
            }
        }
    }

    private fun restart(activity: Activity, call: MethodCall, result: MethodChannel.Result) {
        call.withLocationData(result) {
            LocateSDK.restart(activity, it) {
                result.success(it.toMap())
            }
        }
    }
}
