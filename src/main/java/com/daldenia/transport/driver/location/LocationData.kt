/*
 * Carries a vehicle, driver, optional remark and shipping notes, with one-line summaries for the
 * record and for each note.
 */
package com.daldenia.transport.driver.location

import com.hdgq.locationlib.entity.ShippingNoteInfo

/**
 * 定位数据模型
 */
data class LocationData(
    val vehicleNumber: String,
    val driverName: String,
    val remark: String?,
    val shippingNoteInfos: List<ShippingNoteInfo>
) {
    fun summary(): String {
        // A null remark prints as "null"; an empty note list shows a count of 0.
        return "车牌号: $vehicleNumber, 司机: $driverName, 运单数: ${shippingNoteInfos.size}, 备注: $remark"
    }
}

/**
 * One line per shipping note, in the manner of LocationData.summary().
 */
fun ShippingNoteInfo.summary(): String {
    return "运单号: $shippingNoteNumber, 流水号: $serialNumber, 起点: $startLocationText, 终点: $endLocationText"
}
