/*
 * Reports a location operation's outcome as a serializable success flag with optional message and
 * code, also available as a map.
 */
package com.daldenia.transport.driver.location

import kotlinx.serialization.Serializable

/**
 * 定位操作结果
 */
@Serializable
data class LocationOperationResult(
    val success: Boolean,
    val message: String? = null,
    val code: String? = null
) {
    fun toMap(): Map<String, Any?> = mapOf(
        "success" to success,
        "message" to message,
        "code" to code
    )
}
