// Stand-in for the Flutter engine's plugin API (io.flutter.*).
package io.flutter.embedding.engine.plugins

import android.content.Context
import io.flutter.plugin.common.BinaryMessenger

interface FlutterPlugin {
    fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding)
    fun onDetachedFromEngine(binding: FlutterPluginBinding)

    class FlutterPluginBinding(val applicationContext: Context, val binaryMessenger: BinaryMessenger)
}

/** The engine's plugins: add attaches one, removeAll (on the engine's destroy) detaches them all. */
class PluginRegistry(context: Context, messenger: BinaryMessenger) {
    private val binding = FlutterPlugin.FlutterPluginBinding(context, messenger)
    private val plugins = mutableListOf<FlutterPlugin>()

    fun add(plugin: FlutterPlugin) {
        // Adds duplicates; Flutter's registry skips an already added plugin class.
        plugins.add(plugin)
        plugin.onAttachedToEngine(binding)
    }

    fun removeAll() {
        plugins.forEach { it.onDetachedFromEngine(binding) }
        plugins.clear()
    }
}
