/*
 * Serves single-shot location requests from Flutter through one shared location client. Each
 * request's Result is queued, and then the client is either started or asked for a fresh fix. The
 * listener callback answers every queued Result with the fix converted to a map. A delayed check
 * on the main thread stops the client once requests stop arriving.
 */
package com.calriria.map_base

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import io.flutter.plugin.common.MethodChannel
import java.util.Date

object CurrentLocation : BDAbstractLocationListener() {
    private val handler = Handler(Looper.getMainLooper())
    private var locationClient: LocationClient? = null
    /**
     * Results waiting for the next fix; being a set, a Result added twice is answered once.
     */
    private val callbacks: MutableSet<MethodChannel.Result> = mutableSetOf()
    /**
     * Time of the newest request, read by the delayed stop check.
     */
    private var latestInvokeTime: Date? = null
    fun getCurrentLocation(result: MethodChannel.Result, appContext: Context) {
        latestInvokeTime = Date()
        // The client is built and the listener registered only on the first request; later calls
        // reuse it, so these options hold for the life of the object.
        if (locationClient == null) {
            locationClient = LocationClient(appContext, getLocationClientOptions())
            locationClient?.registerLocationListener(this)
        }
        // Queued before starting or requesting, so the fix produced by either call reaches this
        // Result.
        callbacks.add(result)
        if (locationClient?.isStarted == true) {
            // 如果定位客户端已经启动，则使用定位客户端进行定位请求
            locationClient?.requestLocation()
        } else {
            // 如果定位客户端未启动，则启动定位客户端
            // 启动定位客户端意味着将开始回调定位结果
            // 因为callback会一次性使用，所以不需要担心一次性使用callback时会回调多次
            locationClient?.start()
        }
        stopLocationClientAfterSometime()
    }
    private fun getLocationClientOptions(): LocationClientOption {
        val option = LocationClientOption()
        //设置定位模式为高精度
        option.locationMode = LocationClientOption.LocationMode.Hight_Accuracy
        //设置返回经纬度坐标类型为gcj02（国测局坐标）
        option.coorType = "gcj02"
        //设置发起定位请求的间隔为0，即单次定位
        option.setScanSpan(0)
        //设置需要地址信息
        option.setIsNeedAddress(true);
        //设置使用gps
        option.isOpenGps = true;
        //设置卫星定位有效时不按频率输出卫星定位结果
        option.setLocationNotify(false)
        //设置在stop的时候不忽略杀死定位进程
        option.setIgnoreKillProcess(false)
        //设置需要位置描述信息
        option.setIsNeedLocationDescribe(true)
        //设置不需要周边POI列表
        option.setIsNeedLocationPoiList(false)
        //设置收集Crash信息
        option.SetIgnoreCacheException(false)
        //设置过滤GPS仿真结果
        option.setEnableSimulateGps(false);
        return option
    }
    override fun onReceiveLocation(bdLocation: BDLocation?) {
        Log.d("MapBase", "callbacks=${callbacks.size}, onReceiveLocation: $bdLocation")
        val locationMap = bdLocation?.toMap()
        // Copies and empties the pending set before answering, so each Result gets one reply and a
        // request added afterwards waits for the next fix.
        callbacks.toList().also { callbacks.clear() }.forEach {
            if (locationMap != null) {
                it.success(locationMap)
            } else {
                // A null location fails every waiting request with code -1.
                it.error("-1", "bdLocation is null", null)
            }
        }
    }
    private fun stopLocationClientAfterSometime(delayTime: Long = 15 * 1000) {
        handler.postDelayed({
            // Stops only if the newest request is over 12 seconds old, so a later request keeps
            // the client running until its own check: calls at 0 s and 10 s give checks at 15 s (5
            // s elapsed, no stop) and 25 s (15 s elapsed, stop).
            if (Date().time - latestInvokeTime?.time!! > 12 * 1000) {
                locationClient?.stop()
            }
        }, delayTime)
    }
}
/**
 * Coordinates and speed are always present, altitude only when the fix has one, and each text
 * field only when non-empty, so an absent value is a missing key rather than an empty string.
 */
fun BDLocation.toMap(): Map<String, Any> {
    val locationMap = mutableMapOf<String, Any>()
    locationMap["latitude"] = this.latitude
    locationMap["longitude"] = this.longitude
    locationMap["speed"] = this.speed
    if (this.hasAltitude()) {
        locationMap["altitude"] = this.altitude
    }
    // Going through the string keeps the float's short decimal form: 30.1f becomes 30.1, not the
    // 30.100000381... that direct widening gives.
    locationMap["radius"] = this.radius.toString().toDouble()
    if (this.country != null && !TextUtils.isEmpty(this.country)) {
        locationMap["country"] = this.country
    }
    if (this.province != null && !TextUtils.isEmpty(this.province)) {
        locationMap["province"] = this.province
    }
    if (this.city != null && !TextUtils.isEmpty(this.city)) {
        locationMap["city"] = this.city
    }
    if (this.district != null && !TextUtils.isEmpty(this.district)) {
        locationMap["district"] = this.district
    }
    if (this.town != null && !TextUtils.isEmpty(this.town)) {
        locationMap["town"] = this.town
    }
    if (this.street != null && !TextUtils.isEmpty(this.street)) {
        locationMap["street"] = this.street
    }
    if (this.addrStr != null && !TextUtils.isEmpty(this.addrStr)) {
        locationMap["address"] = this.addrStr
    }
    if (this.adCode != null && !TextUtils.isEmpty(this.adCode)) {
        locationMap["adCode"] = this.adCode
    }
    if (this.cityCode != null && !TextUtils.isEmpty(this.cityCode)) {
        locationMap["cityCode"] = this.cityCode
    }
    if (this.streetNumber != null && !TextUtils.isEmpty(this.streetNumber)) {
        locationMap["getStreetNumber"] = this.streetNumber
    }
    if (this.locationDescribe != null && !TextUtils.isEmpty(this.locationDescribe)) {
        locationMap["locationDetail"] = this.locationDescribe
    }
    return locationMap
}
