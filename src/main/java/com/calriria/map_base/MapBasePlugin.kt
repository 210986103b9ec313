/*
 * Connects the Flutter engine to the location code. On attach it opens the method channel and
 * keeps the application context. It forwards getCurrentLocation calls to CurrentLocation and
 * answers any other method as not implemented.
 */
package com.calriria.map_base

import android.content.Context
import android.util.Log
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class MapBasePlugin : FlutterPlugin, MethodCallHandler {
    private lateinit var channel: MethodChannel
    private var appContext: Context? = null
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "daldenia.cn/map_base")
        channel.setMethodCallHandler(this)
        appContext = flutterPluginBinding.applicationContext
    }
    override fun onMethodCall(call: MethodCall, result: Result) {
        Log.d("MapBase", "${call.method} called with ${call.arguments}")
        if (call.method == "getCurrentLocation") {
            // The application context is passed because CurrentLocation keeps its client after
            // this call returns.
            appContext?.let { CurrentLocation.getCurrentLocation(result, it) }
        } else {
            result.notImplemented()
        }
    }
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        appContext = null
        // Removing the handler stops channel calls from reaching this instance after detach.
        channel.setMethodCallHandler(null)
    }
}
