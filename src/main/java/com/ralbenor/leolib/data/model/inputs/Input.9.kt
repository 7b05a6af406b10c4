package com.ralbenor.leolib.data.model.inputs

import com.ralbenor.leolib.data.extensions.coerceToBoolean
import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.SSEUpdatable
import com.ralbenor.leolib.data.model.enums.QobuzQuality
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// QQMusic, Qobuz and Roon inputs; each one applies SSE parameters to a copy of itself.
sealed class Input(
    open var disabled: Boolean = false,
    open var alias: String? = null,
    open var autoDim: Boolean? = null,
    open var shouldShowMultiroom: Boolean = false,

    open var selectable: Boolean = false,
) : Root() {

    @JsonClass(generateAdapter = true)
    data class QQMusic(
        override var disabled: Boolean = false,
        override var alias: String? = null,
        override var autoDim: Boolean? = null,
        @Json(name = "multiroomMaster") override var shouldShowMultiroom: Boolean = false,
        override var selectable: Boolean = false,
    ) : Input(), SSEUpdatable<QQMusic> {
        override fun copyWithSSE(parameters: Map<String, String>): QQMusic {
            // Returns a new instance and leaves the receiver unchanged; keys not in parameters
            // keep their current values.
            return copy(
                disabled = parameters["disabled"]?.let { it.coerceToBoolean() } ?: disabled,
                alias = parameters["alias"] ?: alias,
                autoDim = parameters["autoDim"]?.let { it.coerceToBoolean() } ?: autoDim,
                shouldShowMultiroom = parameters["multiroomMaster"]?.let { it.coerceToBoolean() } ?: shouldShowMultiroom,
                selectable = parameters["selectable"]?.let { it.coerceToBoolean() } ?: selectable,
            )
        }
    }

    /**
     * Moshi generates the adapter; defaults apply to fields absent from the JSON.
     */
    @JsonClass(generateAdapter = true)
    data class Qobuz(
        override var disabled: Boolean = false,
        override var alias: String? = null,
        override var autoDim: Boolean? = null,
        @Json(name = "multiroomMaster") override var shouldShowMultiroom: Boolean = false,
        override var selectable: Boolean = false,
        val password: Boolean = false,
        val quality: QobuzQuality = QobuzQuality.MP3,
        val username: String = "",
        val userId: String = ""
    ) : Input(), SSEUpdatable<Qobuz> {
        override fun copyWithSSE(parameters: Map<String, String>): Qobuz {
            // Copies rather than mutates; any key missing from parameters keeps its current value.
            // "multiroomMaster" feeds shouldShowMultiroom, the same wire name the @Json annotation
            // maps for JSON.
            return copy(
                disabled = parameters["disabled"]?.let { it.coerceToBoolean() } ?: disabled,
                alias = parameters["alias"] ?: alias,
                autoDim = parameters["autoDim"]?.let { it.coerceToBoolean() } ?: autoDim,
                shouldShowMultiroom = parameters["multiroomMaster"]?.let { it.coerceToBoolean() } ?: shouldShowMultiroom,
                selectable = parameters["selectable"]?.let { it.coerceToBoolean() } ?: selectable,
                password = parameters["password"]?.let { it.coerceToBoolean() } ?: password,
                quality = if (parameters["quality"] != null) qobuzQualityAdapter.fromJson(parameters["quality"]) else quality,
                username = parameters["username"] ?: username,
                userId = parameters["userId"] ?: userId,
            )
        }
    }

    @JsonClass(generateAdapter = true)
    data class Roon(
        override var disabled: Boolean = false,
        override var alias: String? = null,
        override var autoDim: Boolean? = null,
        @Json(name = "multiroomMaster") override var shouldShowMultiroom: Boolean = false,
        override var selectable: Boolean = false,
    ) : Input(), SSEUpdatable<Roon> {
        override fun copyWithSSE(parameters: Map<String, String>): Roon {
            // Same key handling as QQMusic, including "multiroomMaster" for shouldShowMultiroom.
            return copy(
                disabled = parameters["disabled"]?.let { it.coerceToBoolean() } ?: disabled,
                alias = parameters["alias"] ?: alias,
                autoDim = parameters["autoDim"]?.let { it.coerceToBoolean() } ?: autoDim,
                shouldShowMultiroom = parameters["multiroomMaster"]?.let { it.coerceToBoolean() } ?: shouldShowMultiroom,
                selectable = parameters["selectable"]?.let { it.coerceToBoolean() } ?: selectable,
            )
        }
    }
}
