// Stand-in for the freight platform's location SDK (com.hdgq.locationlib.*): its server can't be had,
// so each shipping note's state is kept in memory, keyed by shippingNoteNumber and serialNumber.
// auth, the platform's sign-in, only checks that every field is given.
package com.hdgq.locationlib

import android.content.Context
import com.hdgq.locationlib.entity.ShippingNoteInfo
import com.hdgq.locationlib.listener.OnResultListener
import com.hdgq.locationlib.listener.OnSendResultListener

object LocationOpenApi {
    private enum class State { RUNNING, PAUSED }

    private val states = mutableMapOf<Pair<String?, String?>, State>()
    private var authorized = false

    fun auth(
        context: Context, appId: String?, appSecurity: String?, enterpriseSenderCode: String?,
        environment: String?, listener: OnResultListener
    ) {
        // The platform's SDK checks these with its server; here any non-blank values sign in.
        if (listOf(appId, appSecurity, enterpriseSenderCode, environment).any { it.isNullOrBlank() }) {
            return listener.onFailure("400", "appId, appSecurity, enterpriseSenderCode and environment are required")
        }
        authorized = true
        listener.onSuccess(emptyList())
    }

    fun start(
        context: Context, vehicleNumber: String?, driverName: String?, remark: String?,
        shippingNoteInfos: Array<ShippingNoteInfo>, listener: OnResultListener
    ) = move("start", shippingNoteInfos, setOf(null), State.RUNNING, listener::onFailure, listener::onSuccess)

    fun send(
        context: Context, vehicleNumber: String?, driverName: String?, remark: String?,
        shippingNoteInfos: Array<ShippingNoteInfo>, listener: OnSendResultListener
    ) = move("send", shippingNoteInfos, setOf(State.RUNNING), State.RUNNING, { code, message ->
        listener.onFailure(code, message, shippingNoteInfos.toList())
    }, listener::onSuccess)

    fun pause(
        context: Context, vehicleNumber: String?, driverName: String?, remark: String?,
        shippingNoteInfos: Array<ShippingNoteInfo>, listener: OnResultListener
    ) = move("pause", shippingNoteInfos, setOf(State.RUNNING), State.PAUSED, listener::onFailure, listener::onSuccess)

    fun restart(
        context: Context, vehicleNumber: String?, driverName: String?, remark: String?,
        shippingNoteInfos: Array<ShippingNoteInfo>, listener: OnResultListener
    ) = move("restart", shippingNoteInfos, setOf(State.PAUSED), State.RUNNING, listener::onFailure, listener::onSuccess)

    /** Stops the notes and forgets them. */
    fun stop(
        context: Context, vehicleNumber: String?, driverName: String?, remark: String?,
        shippingNoteInfos: Array<ShippingNoteInfo>, listener: OnResultListener
    ) = move("stop", shippingNoteInfos, setOf(State.RUNNING, State.PAUSED), null, listener::onFailure, listener::onSuccess)

    /** Moves every note from one of [from] (null: not started) to [to], or fails with a code and a message. */
    private fun move(
        action: String, notes: Array<ShippingNoteInfo>, from: Set<State?>, to: State?,
        onFailure: (String, String) -> Unit, onSuccess: (List<ShippingNoteInfo>) -> Unit
    ) {
        val key = { note: ShippingNoteInfo -> note.shippingNoteNumber to note.serialNumber }
        val stuck = notes.firstOrNull { states[key(it)] !in from }
        when {
            !authorized -> onFailure("401", "not authorized: auth first")
            stuck != null -> onFailure("409", "can't $action shipping note ${stuck.shippingNoteNumber}/" +
                "${stuck.serialNumber}: it is ${states[key(stuck)] ?: "not started"}")
            else -> {
                notes.forEach { if (to == null) states.remove(key(it)) else states[key(it)] = to }
                onSuccess(notes.toList())
            }
        }
    }
}
