package com.daldenia.transport.driver.location

import com.hdgq.locationlib.entity.ShippingNoteInfo
import kotlinx.serialization.Serializable

/**
 * 入参-行驶记录要求：运单信息。
 */
@Serializable
data class WaybillInfo(
    /**
     * 驾驶员姓名
     */
    var driverName: String,

    /**
     * 车辆自编号
     */
    var vehicleNumber: String,

    /**
     * 备注
     */
    var remark: String? = null,

    /**
     * 运单号
     */
    var shippingNoteNumber: String,

    /**
     * 出场运单流水号
     */
    var serialNumber: String,

    /**
     * 起始地国家行政区划编码或国际编码
     */
    var startCountrySubdivisionCode: String,

    /**
     * 结束地国家行政区划编码或国际编码
     */
    var endCountrySubdivisionCode: String,

    /**
     * 起始位置经度
     */
    var startLongitude: Double,

    /**
     * 起始位置纬度
     */
    var startLatitude: Double,

    /**
     * 结束位置经度
     */
    var endLongitude: Double,

    /**
     * 结束位置纬度
     */
    var endLatitude: Double,

    /**
     * 途径中文行政区划地址或起始地
     */
    var startLocationText: String,

    /**
     * 目的中文行政区划地址
     */
    var endLocationText: String,
)

/**
 * 转换为定位SDK的运单信息。
 */
fun WaybillInfo.toShippingNoteInfo() = ShippingNoteInfo().also {
    it.shippingNoteNumber = shippingNoteNumber
    it.serialNumber = serialNumber
    it.startCountrySubdivisionCode = startCountrySubdivisionCode
    it.endCountrySubdivisionCode = endCountrySubdivisionCode
    it.startLongitude = startLongitude
    it.startLatitude = startLatitude
    it.endLongitude = endLongitude
    it.endLatitude = endLatitude
    it.startLocationText = startLocationText
    it.endLocationText = endLocationText
}
