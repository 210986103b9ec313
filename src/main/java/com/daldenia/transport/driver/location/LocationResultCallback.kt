/*
 * Turns the SDK's OnResultListener calls into LocationOperationResult values passed to onResult.
 * On success, it first logs through sdkOnSuccess and then hands non-empty note lists to the
 * optional handler.
 */
package com.daldenia.transport.driver.location

import android.util.Log
import com.hdgq.locationlib.entity.ShippingNoteInfo
import com.hdgq.locationlib.listener.OnResultListener

/**
 * 定位结果回调包装类
 */
internal class LocationResultCallback(
    private val onResult: (LocationOperationResult) -> Unit,
    private val shippingNoteHandler: ((List<ShippingNoteInfo>) -> Unit)? = null
) : OnResultListener {
    override fun onFailure(errorCode: String?, errorMsg: String?) {
        // Failures never reach shippingNoteHandler, and a null errorMsg or errorCode stays null in
        // the result.
        onResult(LocationOperationResult(false, errorMsg, errorCode))
        Log.e("LocateSDK", "onFailure: $errorCode $errorMsg")
    }

    override fun onSuccess(shippingNoteInfos: List<ShippingNoteInfo>?) {
        sdkOnSuccess(shippingNoteInfos)
        onResult(LocationOperationResult(true))
        // Runs after onResult, and only when the list is non-null and non-empty and a handler was
        // given.
        shippingNoteInfos?.takeIf { it.isNotEmpty() }?.let {
            shippingNoteHandler?.invoke(it)
        }
    }
}

/**
 * Logs the SDK's success and one summary line per shipping note that it returned.
 */
internal fun sdkOnSuccess(shippingNoteInfos: List<ShippingNoteInfo>?) {
    // A null list logs as 0 notes.
    Log.d("LocateSDK", "onSuccess: ${shippingNoteInfos?.size ?: 0} shipping notes")
    shippingNoteInfos?.forEach { Log.d("LocateSDK", it.summary()) }
}
