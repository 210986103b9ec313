/*
 * Checks the driver_location channel end to end through MainActivity. Auth answers either a
 * success map or a refusal with code and message, and a waybill moves through start, send, pause,
 * restart and stop, after which send is refused. Malformed JSON gives an invalid_argument error,
 * and an unknown method is not implemented.
 */
package com.daldenia.transport.driver

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DriverLocationChannelTest {
    private val app = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * The map every successful call is expected to answer with: success true and no message or
     * code.
     */
    private val succeeded = mapOf("success" to true, "message" to null, "code" to null)
    private val company = """{"appSecurity":"key","enterpriseSenderCode":"E01","environment":"debug"}"""
    private val waybill = """{"driverName":"张三","vehicleNumber":"沪A12345","shippingNoteNumber":"YD01",
        "serialNumber":"0001","startCountrySubdivisionCode":"310101","endCountrySubdivisionCode":"320102",
        "startLongitude":121.4,"startLatitude":31.2,"endLongitude":118.8,"endLatitude":32.0,
        "startLocationText":"上海市黄浦区","endLocationText":"南京市玄武区"}"""

    /**
     * single() also checks that the app answers exactly once per call.
     */
    private fun call(method: String, arguments: String) =
        Reply().also { app.call("daldenia.cn/driver_location", method, arguments, it) }.replies.single()

    @Test
    fun authAnswersThePlatformsVerdict() {
        assertEquals(succeeded, call("auth", company))
        // Blanking the environment field makes the sign-in refuse.
        val refused = call("auth", company.replace("debug", "")) as Map<*, *>
        assertEquals(false, refused["success"])
        assertNotNull(refused["code"])
        assertNotNull(refused["message"])
        assertEquals("error invalid_argument", call("auth", "{"))
    }

    @Test
    fun aWaybillIsStartedSentPausedRestartedAndStopped() {
        call("auth", company)
        for (method in listOf("start", "send", "pause", "restart", "stop")) {
            assertEquals(method, succeeded, call(method, waybill))
        }
        // Once stopped, the waybill is forgotten, so sending it again is refused.
        val late = call("send", waybill) as Map<*, *>
        assertEquals(false, late["success"])
        assertNotNull(late["code"])
        assertEquals("error invalid_argument", call("start", """{"driverName":"张三"}"""))
        assertEquals("notImplemented", call("upload", waybill))
    }
}
