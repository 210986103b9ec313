// Stand-in for the Flutter engine (io.flutter.*): a messenger and the plugins attached to it.
package io.flutter.embedding.engine

import android.content.Context
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.embedding.engine.plugins.PluginRegistry

class FlutterEngine(context: Context) {
    val dartExecutor = DartExecutor()
    val plugins = PluginRegistry(context.applicationContext, dartExecutor)

    /**
     * Flutter's engine also stops Dart; this only detaches plugins.
     */
    fun destroy() = plugins.removeAll()
}
