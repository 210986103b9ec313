/*
 * Hosts the Flutter engine and plugs two native services into it: the map_base plugin, attached
 * through the engine's plugin registry, and the driver_location method channel, each of whose
 * calls goes to LocateHelper together with this activity.
 */
package com.daldenia.transport.driver

import com.calriria.map_base.MapBasePlugin
import com.daldenia.transport.driver.location.LocateHelper
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

class MainActivity : FlutterActivity() {
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        flutterEngine.plugins.add(MapBasePlugin())
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "daldenia.cn/driver_location")
            .setMethodCallHandler { call, result -> LocateHelper.onMethodCall(this, call, result) }
    }
}
