// Stand-in for the freight platform's location SDK (com.hdgq.locationlib.*): its result listeners.
package com.hdgq.locationlib.listener

import com.hdgq.locationlib.entity.ShippingNoteInfo

interface OnResultListener {
    fun onSuccess(shippingNoteInfos: List<ShippingNoteInfo>?)
    fun onFailure(errorCode: String?, errorMsg: String?)
}

interface OnSendResultListener {
    fun onSuccess(shippingNoteInfos: List<ShippingNoteInfo>?)
    fun onFailure(errorCode: String?, errorMsg: String?, shippingNoteInfos: List<ShippingNoteInfo>?)
}
