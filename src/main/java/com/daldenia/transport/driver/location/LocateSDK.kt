/*
 * Wraps LocationOpenApi. Each operation logs its input, unpacks LocationData into the vehicle
 * number, driver name, remark and an array of shipping notes, and adapts the Kotlin result lambda
 * into the SDK's callback object. auth instead passes a fixed app id with the company's security
 * key, sender code and environment. agreePrivacy only sets the LocationClient privacy flag to
 * true.
 */
package com.daldenia.transport.driver.location

import android.app.Activity
import android.util.Log
import com.alibaba.fastjson.JSON
import com.baidu.location.LocationClient
import com.hdgq.locationlib.LocationOpenApi

object LocateSDK {

    private const val TAG: String = "LocateSDK"

    fun auth(
        context: Activity,
        companyInfo: CompanyInfo,
        onResult: (LocationOperationResult) -> Unit
    ) {
        LocationOpenApi.auth(
            context, "APP_ID_PLACEHOLDER", companyInfo.appSecurity,
            companyInfo.enterpriseSenderCode, companyInfo.environment,
            LocationResultCallback(onResult)
        )
    }

    fun start(
        context: Activity,
        data: LocationData,
        onResult: (LocationOperationResult) -> Unit
    ) {
        log("start", data)
        LocationOpenApi.start(
            context, data.vehicleNumber, data.driverName, data.remark,
            data.shippingNoteInfos.toTypedArray(), LocationResultCallback(onResult)
        )
    }

    fun send(
        context: Activity,
        data: LocationData,
        onResult: (LocationOperationResult) -> Unit
    ) {
        log("send", data)
        // send uses SendResultCallback rather than LocationResultCallback, and its extra lambda
        // passes whatever that callback hands it to log.
        LocationOpenApi.send(
            context, data.vehicleNumber, data.driverName, data.remark,
            data.shippingNoteInfos.toTypedArray(), SendResultCallback(onResult) { log("send", it) }
        )
    }

    fun stop(
        context: Activity,
        data: LocationData,
        onResult: (LocationOperationResult) -> Unit
    ) {
        log("stop", data)
        LocationOpenApi.stop(
            context, data.vehicleNumber, data.driverName, data.remark,
            data.shippingNoteInfos.toTypedArray(), LocationResultCallback(onResult)
        )
    }

    fun pause(
        context: Activity,
        data: LocationData,
        onResult: (LocationOperationResult) -> Unit
    ) {
        log("pause", data)
        LocationOpenApi.pause(
            context, data.vehicleNumber, data.driverName, data.remark,
            data.shippingNoteInfos.toTypedArray(), LocationResultCallback(onResult)
        )
    }

    fun restart(
        context: Activity,
        data: LocationData,
        onResult: (LocationOperationResult) -> Unit
    ) {
        log("restart", data)
        // Like send, restart attaches a logging lambda to its callback. start, stop and pause do
        // not.
        LocationOpenApi.restart(
            context, data.vehicleNumber, data.driverName, data.remark,
            data.shippingNoteInfos.toTypedArray(), LocationResultCallback(onResult) {
                log("restart", it)
            }
        )
    }

    fun agreePrivacy() {
        LocationClient.setAgreePrivacy(true)
    }

    /**
     * LocationData is logged as its summary line followed by one line per shipping note. Any other
     * value, null included, is converted with fastjson and logged as JSON.
     */
    fun log(action: String, data: Any?) {
        if (data is LocationData) {
            Log.d(TAG, "$action: ${data.summary()}")
            data.shippingNoteInfos.forEach { note ->
                Log.d(TAG, note.summary())
            }
        } else {
            Log.d(TAG, "$action: ${JSON.toJSON(data)}")
        }
    }
}
