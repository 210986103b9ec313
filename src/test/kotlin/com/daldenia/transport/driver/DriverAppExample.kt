/*
 * Runs the app under Robolectric as a scripted session. After granting fine location and starting
 * MainActivity, it reads the calls file line by line, turning each line into a GPS fix, a wait, or
 * a channel call whose answers are printed.
 */
package com.daldenia.transport.driver

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.os.Looper
import io.flutter.plugin.common.MethodChannel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.time.Duration

/** Starts the app as the Android host does and plays the Dart side from the file named by -Dcalls (see README). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceGeocoder::class])
class DriverAppExample {
    /**
     * Prints answers whenever they arrive, which for a call waiting on a fix may be after later
     * lines have run.
     */
    private class Printer : MethodChannel.Result {
        override fun success(result: Any?) = println("-> success $result")
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
            println("-> error $errorCode $errorMessage")
        override fun notImplemented() = println("-> notImplemented")
    }

    @Test
    fun run() {
        ShadowLog.stream = System.out
        // The driver lets the app use the device's location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        File(System.getProperty("calls")).forEachLine { line ->
            if (line.isBlank()) return@forEachLine
            println("> $line")
            // Example: a fix line keeps its seven comma-separated address parts together as one
            // fourth word; 'daldenia.cn/map_base getCurrentLocation' gives two words and null
            // arguments, and a third word carries JSON text unsplit.
            val words = line.trim().split(" ", limit = if (line.startsWith("fix ")) 4 else 3)
            when (words[0]) {
                "fix" -> controller.get().fix(words[1].toDouble(), words[2].toDouble(), words.getOrNull(3)?.split(","))
                "wait" -> {
                    // CurrentLocation reads the wall clock, so real time passes too.
                    val time = Duration.ofMillis((words[1].toDouble() * 1000).toLong())
                    // Example: wait 1.5 sleeps 1500 ms, then runs the looper tasks due within
                    // those 1500 ms.
                    Thread.sleep(time.toMillis())
                    shadowOf(Looper.getMainLooper()).idleFor(time)
                }
                else -> controller.get().call(words[0], words[1], words.getOrNull(2), Printer())
            }
        }
        controller.destroy()
    }
}
