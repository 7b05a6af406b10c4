package com.ralbenor.leolib.data.model.inputs

import com.ralbenor.leolib.data.extensions.coerceToBoolean
import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.SSEUpdatable
import com.ralbenor.leolib.data.model.enums.SpotifyBitrate
import com.ralbenor.leolib.data.model.enums.TidalAuthenticationType
import com.ralbenor.leolib.data.model.enums.TidalBitrate
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Subclasses call Input() with no arguments and override every property, so the real values live
 * in each data class constructor, where copy() and the generated adapters reach them.
 */
sealed class Input(
    open var disabled: Boolean = false,
    open var alias: String? = null,
    open var autoDim: Boolean? = null,
    open var shouldShowMultiroom: Boolean = false,
    open var selectable: Boolean = false,
) : Root() {
    /**
     * The JSON and SSE key "multiroomMaster" feeds shouldShowMultiroom in both directions.
     */
    @JsonClass(generateAdapter = true)
    data class Spotify(
        override var disabled: Boolean = false,
        override var alias: String? = null,
        override var autoDim: Boolean? = null,
        @Json(name = "multiroomMaster")
        override var shouldShowMultiroom: Boolean = false,
        override var selectable: Boolean = false,
        val spotifyBitrate: SpotifyBitrate = SpotifyBitrate.Normal,
        val username: String = "",
        val loggedInStatus: String = "",
    ) : Input(), SSEUpdatable<Spotify> {
        // Values missing from the SSE parameters keep their current value.
        override fun copyWithSSE(parameters: Map<String, String>): Spotify {
            // A key's presence decides the update, not its content, so an empty "alias" or
            // "username" replaces the current value. Boolean fields fall back to the current value
            // when coerceToBoolean returns null. If spotifyBitrateAdapter returns null for a sent
            // value, !! throws instead of keeping the old bitrate.
            return this.copy(
                disabled = parameters["disabled"]?.coerceToBoolean() ?: this.disabled,
                alias = parameters["alias"] ?: this.alias,
                autoDim = parameters["autoDim"]?.coerceToBoolean() ?: this.autoDim,
                shouldShowMultiroom = parameters["multiroomMaster"]?.coerceToBoolean()
                    ?: this.shouldShowMultiroom,
                selectable = parameters["selectable"]?.coerceToBoolean() ?: this.selectable,
                spotifyBitrate = if (parameters["spotifyBitrate"] != null) spotifyBitrateAdapter.fromJson(
                    parameters["spotifyBitrate"]
                )!! else this.spotifyBitrate,
                username = parameters["username"] ?: this.username,
                loggedInStatus = parameters["loggedInStatus"] ?: this.loggedInStatus,
            )
        }
    }

    @JsonClass(generateAdapter = true)
    data class Tidal(
        override var disabled: Boolean = false,
        override var alias: String? = null,
        override var autoDim: Boolean? = null,
        @Json(name = "multiroomMaster")
        override var shouldShowMultiroom: Boolean = false,
        override var selectable: Boolean = false,
        val authentication: TidalAuthenticationType = TidalAuthenticationType.None,
        val bitrate: TidalBitrate = TidalBitrate.Low,
        val userId: String = "",
        val username: String = "",
        val password: Boolean = false,
        val oauthIdent: String = "",
        val oauthStatus: Boolean = false,
        val supportsTidalMax: Boolean = false
    ) : Input(), SSEUpdatable<Tidal> {
        // Values missing from the SSE parameters keep their current value.
        override fun copyWithSSE(parameters: Map<String, String>): Tidal {
            // "authentication" is parsed as an integer before reaching the adapter, while
            // "bitrate" is passed as the raw string. A bitrate the adapter maps to null throws at
            // !!. Keys that are present but empty overwrite the string fields.
            return this.copy(
                disabled = parameters["disabled"]?.coerceToBoolean() ?: disabled,
                alias = parameters["alias"] ?: alias,
                autoDim = parameters["autoDim"]?.coerceToBoolean() ?: autoDim,
                shouldShowMultiroom = parameters["multiroomMaster"]?.coerceToBoolean()
                    ?: shouldShowMultiroom,
                selectable = parameters["selectable"]?.coerceToBoolean() ?: selectable,
                authentication = if (parameters["authentication"] != null) tidalAuthenticationTypeAdapter.fromJson(
                    parameters["authentication"]?.toIntOrNull()
                ) else this.authentication,
                bitrate = if (parameters["bitrate"] != null) tidalBitrateAdapter.fromJson(
                    parameters["bitrate"]
                )!! else this.bitrate,
                username = parameters["username"] ?: this.username,
                userId = parameters["userId"] ?: this.userId,
                password = parameters["password"]?.coerceToBoolean() ?: this.password,
                oauthIdent = parameters["oauthIdent"] ?: this.oauthIdent,
                oauthStatus = parameters["oauthStatus"]?.coerceToBoolean() ?: this.oauthStatus,
                supportsTidalMax = parameters["supportsTidalMax"]?.coerceToBoolean()
                    ?: this.supportsTidalMax
            )
        }
    }
}
