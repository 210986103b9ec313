// Stand-in for Baidu's location SDK (com.baidu.location.*): the device and Baidu's service are not to
// be had, so the client hands on to Android's own location service and Geocoder.
package com.baidu.location

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import android.util.Log

abstract class BDAbstractLocationListener {
    abstract fun onReceiveLocation(bdLocation: BDLocation?)
}

class BDLocation(location: Location, address: Address?) {
    val latitude = location.latitude
    val longitude = location.longitude
    val speed = location.speed
    val altitude = location.altitude
    private val altitudeKnown = location.hasAltitude()
    val radius = location.accuracy
    val country: String? = address?.countryName
    val province: String? = address?.adminArea
    val city: String? = address?.locality
    val district: String? = address?.subLocality
    val street: String? = address?.thoroughfare
    val streetNumber: String? = address?.subThoroughfare
    val addrStr: String? = address?.getAddressLine(0)
    /**
     * town, adCode, cityCode and locationDescribe are always null here, whereas Baidu's SDK fills
     * them when an address or a location description is requested.
     */
    val town: String? = null
    val adCode: String? = null
    val cityCode: String? = null
    val locationDescribe: String? = null

    fun hasAltitude() = altitudeKnown
}

class LocationClientOption {
    enum class LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    var locationMode = LocationMode.Hight_Accuracy
    var coorType = "gcj02"
    var isOpenGps = false
    var isNeedAddress = false
        private set
    private var scanSpan = 0
    private var locationNotify = false
    private var ignoreKillProcess = true
    private var needLocationDescribe = false
    private var needLocationPoiList = false
    private var ignoreCacheException = true
    private var enableSimulateGps = false

    fun setScanSpan(span: Int) { scanSpan = span }
    fun setIsNeedAddress(need: Boolean) { isNeedAddress = need }
    fun setLocationNotify(notify: Boolean) { locationNotify = notify }
    fun setIgnoreKillProcess(ignore: Boolean) { ignoreKillProcess = ignore }
    fun setIsNeedLocationDescribe(need: Boolean) { needLocationDescribe = need }
    fun setIsNeedLocationPoiList(need: Boolean) { needLocationPoiList = need }
    fun SetIgnoreCacheException(ignore: Boolean) { ignoreCacheException = ignore }
    fun setEnableSimulateGps(enable: Boolean) { enableSimulateGps = enable }
}

/** Made only after the user's privacy consent; each fix reaches the listeners as a BDLocation. */
class LocationClient(context: Context, private val option: LocationClientOption) {
    init {
        check(agreePrivacy) { "the user has not agreed to the privacy policy" }
    }

    private val context = context.applicationContext
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val provider = if (option.isOpenGps) LocationManager.GPS_PROVIDER else LocationManager.NETWORK_PROVIDER
    private val listeners = mutableListOf<BDAbstractLocationListener>()
    private val updates = LocationListener { deliver(it) }
    var isStarted = false
        private set

    fun registerLocationListener(listener: BDAbstractLocationListener) {
        listeners.add(listener)
    }

    fun start() {
        Log.d(TAG, "start: $provider")
        // Unlike Baidu's SDK, which locates only once when the scan span is 0, this client keeps
        // receiving every update until stop.
        locationManager.requestLocationUpdates(provider, 0L, 0f, updates, Looper.getMainLooper())
        isStarted = true
        requestLocation()
    }

    fun requestLocation() {
        locationManager.getLastKnownLocation(provider)?.let { deliver(it) }
    }

    fun stop() {
        Log.d(TAG, "stop")
        locationManager.removeUpdates(updates)
        isStarted = false
    }

    private fun deliver(location: Location) {
        @Suppress("DEPRECATION")
        val address = if (option.isNeedAddress) {
            // Address fields come from Android's Geocoder, and coordinates pass through
            // unconverted whatever coorType says, while Baidu's SDK returns them in the requested
            // coordinate type.
            Geocoder(context).getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()
        } else null
        val bdLocation = BDLocation(location, address)
        listeners.forEach { it.onReceiveLocation(bdLocation) }
    }

    companion object {
        private const val TAG = "LocationClient"
        private var agreePrivacy = false

        fun setAgreePrivacy(agree: Boolean) {
            agreePrivacy = agree
        }
    }
}
