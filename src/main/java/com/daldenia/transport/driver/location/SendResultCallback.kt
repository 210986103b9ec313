/*
 * Adapts OnSendResultListener like LocationResultCallback, except that the note handler is
 * required here.
 */
package com.daldenia.transport.driver.location

import android.util.Log
import com.hdgq.locationlib.entity.ShippingNoteInfo
import com.hdgq.locationlib.listener.OnSendResultListener

/**
 * 发送结果回调包装类
 */
internal class SendResultCallback(
    private val onResult: (LocationOperationResult) -> Unit,
    private val shippingNoteHandler: (List<ShippingNoteInfo>) -> Unit
) : OnSendResultListener {
    override fun onFailure(
        errorCode: String?,
        errorMsg: String?,
        shippingNoteInfos: List<ShippingNoteInfo>?
    ) {
        // Any notes passed with a failure are dropped; only the code and message reach onResult.
        onResult(LocationOperationResult(false, errorMsg, errorCode))
        Log.e("LocateSDK", "onFailure: $errorCode $errorMsg")
    }

    override fun onSuccess(shippingNoteInfos: List<ShippingNoteInfo>?) {
        sdkOnSuccess(shippingNoteInfos)
        onResult(LocationOperationResult(true))
        shippingNoteInfos?.takeIf { it.isNotEmpty() }?.let {
            // Runs after onResult, and is skipped for a null or empty list.
            shippingNoteHandler(it)
        }
    }
}
