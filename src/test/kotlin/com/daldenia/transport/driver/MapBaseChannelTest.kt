/*
 * Checks getCurrentLocation on the map_base channel with Robolectric's location manager and the
 * DeviceGeocoder shadow. Without privacy consent, given over driver_location, a call is refused.
 * With consent, every waiting call is answered by the next fix, and a null fix answers each with
 * error -1. The GPS requests stop after 12 quiet seconds and resume on the next call, and
 * destroying the activity detaches the plugin.
 */
package com.daldenia.transport.driver

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.location.LocationManager
import android.os.Looper
import com.baidu.location.LocationClient
import com.calriria.map_base.CurrentLocation
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceGeocoder::class])
class MapBaseChannelTest {
    private val controller = Robolectric.buildActivity(MainActivity::class.java)
    private val app get() = controller.get()

    @Before
    fun startApp() {
        // The consent and CurrentLocation's client outlive one test's application: start without them.
        LocationClient.setAgreePrivacy(false)
        // The field is private, so reflection opens it and nulls it on the CurrentLocation object.
        CurrentLocation::class.java.getDeclaredField("locationClient").apply { isAccessible = true }.set(CurrentLocation, null)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION)
        controller.setup()
    }

    private fun getCurrentLocation(method: String = "getCurrentLocation") =
        Reply().also { app.call("daldenia.cn/map_base", method, null, it) }

    private fun agreePrivacy() = app.call("daldenia.cn/driver_location", "agreePrivacy", null, Reply())

    /**
     * Counts the GPS update requests held by the location manager: 1 while the client listens, 0
     * once it has stopped.
     */
    private fun updateRequests() = shadowOf(app.getSystemService(LocationManager::class.java)).getLocationRequests(LocationManager.GPS_PROVIDER).size

    @Test
    fun everyWaitingCallIsAnsweredByTheNextFixOnceThePrivacyIsAgreed() {
        val refused = getCurrentLocation()
        assertEquals(listOf<Any?>("error error"), refused.replies)
        agreePrivacy()
        val waiting = listOf(getCurrentLocation(), getCurrentLocation())
        app.fix(31.2, 121.4, listOf("中国", "上海市", "上海市", "黄浦区", "", "100号", "上海市黄浦区100号"))
        // radius is the fix's accuracy of 10 as a Double, and getStreetNumber carries the
        // subThoroughfare 100号; there is no altitude key, because this fix set none.
        val location = mapOf(
            "latitude" to 31.2, "longitude" to 121.4, "speed" to 0f, "radius" to 10.0, "country" to "中国",
            "province" to "上海市", "city" to "上海市", "district" to "黄浦区", "address" to "上海市黄浦区100号",
            "getStreetNumber" to "100号"
        )
        waiting.forEach { assertEquals(listOf<Any?>(location), it.replies) }
        // The refused call keeps its one earlier answer; the fix does not answer it again.
        assertEquals(listOf<Any?>("error error"), refused.replies)

        app.fix(31.3, 121.5, altitude = 8.0)
        assertEquals(8.0, (getCurrentLocation().replies.single() as Map<*, *>)["altitude"])
    }

    @Test
    fun aNullFixAnswersEveryWaitingCallWithAnError() {
        agreePrivacy()
        val waiting = listOf(getCurrentLocation(), getCurrentLocation())
        // Feeds a null location straight to CurrentLocation's listener callback.
        CurrentLocation.onReceiveLocation(null)
        waiting.forEach { assertEquals(listOf<Any?>("error -1"), it.replies) }
    }

    @Test
    fun anUnknownMethodIsNotImplemented() {
        assertEquals(listOf<Any?>("notImplemented"), getCurrentLocation("getLastLocation").replies)
    }

    @Test
    fun theClientStopsWhenNoCallCameFor12SecondsAndStartsAgainOnTheNextCall() {
        agreePrivacy()
        getCurrentLocation()
        app.fix(31.2, 121.4)
        // CurrentLocation reads the wall clock; the check runs on the main looper's clock.
        Thread.sleep(12_100)
        // 12.1 s of sleep passes the 12-second limit on the wall clock, and 15 looper seconds let
        // the check come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        assertEquals(0, updateRequests())

        assertEquals(1, getCurrentLocation().replies.size)
        assertEquals(1, updateRequests())
    }

    @Test
    fun destroyingTheActivityDetachesThePlugin() {
        controller.destroy()
        assertEquals(listOf<Any?>("notImplemented"), getCurrentLocation().replies)
    }
}
