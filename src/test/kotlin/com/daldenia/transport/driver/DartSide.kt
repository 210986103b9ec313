package com.daldenia.transport.driver

import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.Locale

/** Plays the Dart side: sends a call through the engine's messenger, as Dart does, and lets the app run. */
fun MainActivity.call(channel: String, method: String, arguments: Any?, result: MethodChannel.Result) {
    flutterEngine!!.dartExecutor.binaryMessenger.send(channel, MethodCall(method, arguments), result)
    // Runs whatever the call posted to the main looper, so replies that come later are in before
    // this returns.
    shadowOf(Looper.getMainLooper()).idle()
}

/** The device gets a GPS fix; the Geocoder answers with [address] (country,province,city,district,street,number,address). */
fun MainActivity.fix(latitude: Double, longitude: Double, address: List<String>? = null, altitude: Double? = null) {
    // Set before the fix, since the Geocoder is asked when the fix is delivered; with no address
    // every lookup gets an empty list.
    DeviceGeocoder.addresses = listOfNotNull(address?.let { parts ->
        Address(Locale.CHINA).apply {
            // The list needs all seven parts, indexes 0 to 6; a shorter one throws.
            countryName = parts[0]; adminArea = parts[1]; locality = parts[2]; subLocality = parts[3]
            thoroughfare = parts[4]; subThoroughfare = parts[5]; setAddressLine(0, parts[6])
        }
    })
    val location = Location(LocationManager.GPS_PROVIDER).also {
        // Accuracy becomes the reported radius, which the tests expect as 10.0.
        it.latitude = latitude; it.longitude = longitude; it.accuracy = 10f; it.time = System.currentTimeMillis()
        // Set only when given, so the fix has no altitude otherwise.
        altitude?.let { value -> it.altitude = value }
    }
    shadowOf(getSystemService(LocationManager::class.java)).simulateLocation(location)
    shadowOf(Looper.getMainLooper()).idle()
}

/** The device's geocoder: every Geocoder answers with the address of the latest fix. */
@Implements(Geocoder::class)
class DeviceGeocoder {
    companion object {
        var addresses = listOf<Address>()
    }

    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> = addresses
}


/** What the Dart side receives for one call, in the order the app answers. */
class Reply : MethodChannel.Result {
    val replies = mutableListOf<Any?>()

    override fun success(result: Any?) {
        replies.add(result)
    }

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        // The message is dropped; tests compare the code alone, as in "error invalid_argument".
        replies.add("error $errorCode")
    }

    override fun notImplemented() {
        replies.add("notImplemented")
    }
}
