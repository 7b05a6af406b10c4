/*
 * Holds a device's software update details, with defaults for every field so that Moshi's
 * generated adapter can build it from partial JSON. Server-sent events arrive as string maps, and
 * copyWithSSE merges such a map into a new immutable copy instead of changing this one. Plain text
 * fields are taken as they are. Numbers go through toIntOrNull, flags go through coerceToBoolean,
 * and the state and status codes are parsed as integers and converted by shared adapters. A key
 * that is absent, or a value that doesn't parse, keeps the current value.
 */
package com.ralbenor.leolib.data.model

import com.ralbenor.leolib.data.adapters.UpdateStateAdapter
import com.ralbenor.leolib.data.adapters.UpdateStatusAdapter
import com.ralbenor.leolib.data.extensions.coerceToBoolean
import com.ralbenor.leolib.data.model.enums.UpdateState
import com.ralbenor.leolib.data.model.enums.UpdateStatus
import com.squareup.moshi.JsonClass

/**
 * Software update information of a device, refreshed from SSE parameters via [copyWithSSE].
 *
 * @property state [UpdateState]
 * @property statusCode [UpdateStatus]
 */
@JsonClass(generateAdapter = true)
data class Update(
    val updateSource: String = "",
    val updateInterval: Int = 60 * 3,
    val updateAutomatic: Boolean = true,
    val updateType: String = "",
    val updateDate: String = "",
    val updateDesc: String = "",
    val ubootTgt: String = "",
    val ubootCur: String = "",
    val ubootNew: String = "",
    val rootfsCur: String = "",
    val rootfsTgt: String = "",
    val rootfsNew: String = "",
    val appCur: String = "",
    val appTgt: String = "",
    val appNew: String = "",
    val state: UpdateState = UpdateState.Idle,
    val statusCode: UpdateStatus = UpdateStatus.Pending,
    val percent: Int = 0,
    val updateAvailable: Boolean = false,
    val updateInstalled: Boolean = false,
    val downgradeEnable: Boolean = false
) : Root(), SSEUpdatable<Update> {
    /**
     * The adapters sit in the companion object so that all instances and all copies made by
     * copyWithSSE share one pair of adapters rather than building new ones per event.
     */
    companion object {
        /**
         * The lazy delegate creates each adapter on first use, so models that never receive a
         * state change never construct it.
         */
        private val updateStateAdapter: UpdateStateAdapter by lazy { UpdateStateAdapter() }
        private val updateStatusAdapter: UpdateStatusAdapter by lazy { UpdateStatusAdapter() }
    }

    /**
     * Returns a copy with the values given in [parameters]; missing or unparsable
     * values keep the current ones.
     */
    override fun copyWithSSE(parameters: Map<String, String>) = copy(
        updateSource = parameters["updateSource"] ?: updateSource,
        updateInterval = parameters["updateInterval"]?.toIntOrNull() ?: updateInterval,
        updateAutomatic = parameters["updateAutomatic"]?.coerceToBoolean() ?: updateAutomatic,
        updateType = parameters["updateType"] ?: updateType,
        updateDate = parameters["updateDate"] ?: updateDate,
        updateDesc = parameters["updateDesc"] ?: updateDesc,
        ubootTgt = parameters["ubootTgt"] ?: ubootTgt,
        ubootCur = parameters["ubootCur"] ?: ubootCur,
        ubootNew = parameters["ubootNew"] ?: ubootNew,
        rootfsCur = parameters["rootfsCur"] ?: rootfsCur,
        rootfsTgt = parameters["rootfsTgt"] ?: rootfsTgt,
        rootfsNew = parameters["rootfsNew"] ?: rootfsNew,
        appCur = parameters["appCur"] ?: appCur,
        appTgt = parameters["appTgt"] ?: appTgt,
        appNew = parameters["appNew"] ?: appNew,
        state = parameters["state"]?.toIntOrNull()?.let {
            // A value such as "3" becomes the Int 3, which is passed to the adapter. A non-numeric
            // value such as "x" yields null from toIntOrNull, skips the let block, and keeps the
            // current state.
            updateStateAdapter.fromJson(it)
        } ?: state,
        statusCode = parameters["statusCode"]?.toIntOrNull()?.let {
            // Status codes follow the same path: the key missing or not an integer leaves
            // statusCode unchanged.
            updateStatusAdapter.fromJson(it)
        } ?: statusCode,
        percent = parameters["percent"]?.toIntOrNull() ?: percent,
        updateAvailable = parameters["updateAvailable"]?.coerceToBoolean() ?: updateAvailable,
        updateInstalled = parameters["updateInstalled"]?.coerceToBoolean() ?: updateInstalled,
        downgradeEnable = parameters["downgradeEnable"]?.coerceToBoolean() ?: downgradeEnable
    )
}
