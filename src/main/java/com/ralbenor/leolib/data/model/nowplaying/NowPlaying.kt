/*
 * Holds the now-playing state reported by a player, built once from JSON by a Moshi-generated
 * adapter and then refreshed through copyWithSSE from flat string maps. Both paths use the same
 * wire keys, so the Json name overrides on the properties (artwork, presetID, transportPosition
 * and so on) must match the keys copyWithSSE looks up. Enum-valued fields are decoded from integer
 * codes by four adapters kept in the companion object and shared by every instance. Each update
 * yields a new immutable instance, so any holder of the old one has to swap its reference to see
 * changes.
 */
package com.ralbenor.leolib.data.model.nowplaying

import com.ralbenor.leolib.data.adapters.NowPlayingErrorAdapter
import com.ralbenor.leolib.data.adapters.NowPlayingRepeatAdapter
import com.ralbenor.leolib.data.adapters.NowPlayingRestrictionsAdapter
import com.ralbenor.leolib.data.adapters.TransportStateAdapter
import com.ralbenor.leolib.data.extensions.coerceToBoolean
import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.SSEUpdatable
import com.ralbenor.leolib.data.model.enums.NowPlayingError
import com.ralbenor.leolib.data.model.enums.NowPlayingRepeat
import com.ralbenor.leolib.data.model.enums.NowPlayingRestrictions
import com.ralbenor.leolib.data.model.enums.TransportState
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property has a default, so the generated adapter can leave out any key missing from the
 * JSON: strings fall back to empty, numbers to 0, booleans to false, and enums to a neutral
 * constant such as NoError, Off, NoRestrictions or Unknown. The same defaults describe an instance
 * that has not yet received any data.
 */
@JsonClass(generateAdapter = true)
data class NowPlaying(
    val title: String = "",
    val albumName: String = "",
    val artistName: String = "",
    val contentTag: String = "",
    val description: String = "",
    @Json(name = "artwork") val artworkUrl: String = "",
    @Json(name = "artworkArtist") val artworkArtistUrl: String = "",
    @Json(name = "artworkSource") val artworkSourceUrl: String = "",
    @Json(name = "artworkTrack") val artworkTrackUrl: String = "",
    val station: String = "",
    val genre: String = "",
    val country: String = "",
    val live: Boolean = false,
    val stationId: String = "",
    val stationKey: String = "",
    val sourceApplication: String = "",
    val sourceDetail: String = "",
    val mimeType: String = "",
    val codec: String = "",
    val bitDepth: Int = 0,
    val bitRate: Int = 0,
    val sampleRate: Int = 0,
    val channels: Int = 0,
    val duration: Int = 0,
    val frequency: Int = 0,
    val imageSize: String = "",
    val error: NowPlayingError = NowPlayingError.NoError,
    val favouriteUssi: String = "",
    @Json(name = "presetID") val presetId: Int = 0,
    val repeat: NowPlayingRepeat = NowPlayingRepeat.Off,
    val restrictPause: NowPlayingRestrictions = NowPlayingRestrictions.NoRestrictions,
    val restrictPeekNext: NowPlayingRestrictions = NowPlayingRestrictions.NoRestrictions,
    val restrictPeekPrev: NowPlayingRestrictions = NowPlayingRestrictions.NoRestrictions,
    val restrictResume: NowPlayingRestrictions = NowPlayingRestrictions.NoRestrictions,
    val restrictSeek: NowPlayingRestrictions = NowPlayingRestrictions.NoRestrictions,
    val restrictStop: NowPlayingRestrictions = NowPlayingRestrictions.NoRestrictions,
    val restrictSkipNext: NowPlayingRestrictions = NowPlayingRestrictions.NoRestrictions,
    val restrictSkipPrev: NowPlayingRestrictions = NowPlayingRestrictions.NoRestrictions,
    val shuffle: Boolean = false,
    val socialFB: String = "",
    val socialIG: String = "",
    val socialUrl: String = "",
    val socialX: String = "",
    val source: String = "",
    val sourceMultiroom: String = "",
    val streamDomain: String = "",
    val streamMessage: String = "",
    @Json(name = "transportPosition") val seekPosition: Int = 0,
    val tivoAlbum: String = "",
    val tivoArtist: String = "",
    val tivoTrack: String = "",
    val transportState: TransportState = TransportState.Unknown,
    val xperiState: String = ""
) : Root(), SSEUpdatable<NowPlaying> {

    // The adapters are created on first use through lazy, which synchronizes by default. They are
    // then reused by every copyWithSSE call, so they are not rebuilt for each update.
    companion object {
        /**
         * One restrictions adapter decodes all eight restrict fields, because they share the
         * NowPlayingRestrictions type.
         */
        private val restrictionAdapter by lazy { NowPlayingRestrictionsAdapter() }
        private val transportStateAdapter by lazy { TransportStateAdapter() }
        private val errorAdapter by lazy { NowPlayingErrorAdapter() }
        private val repeatAdapter by lazy { NowPlayingRepeatAdapter() }
    }

    // Each field is set from the map entry under its wire key when that key is present; otherwise
    // the current value is kept. Strings are taken as they are, so a present empty string clears
    // the field. Int fields go through toIntOrNull, so a value that does not parse keeps the old
    // number. For example, {"title" to "A", "bitRate" to "x"} changes title to "A" and leaves
    // bitRate as it was. Boolean fields keep their old value only when coerceToBoolean yields
    // null. Enum fields differ: only the key's presence is checked, so "repeat" mapped to "x"
    // passes null to repeatAdapter.fromJson instead of keeping the current repeat.
    override fun copyWithSSE(parameters: Map<String, String>): NowPlaying {
        // copy leaves this instance unchanged and returns a new one. Map keys that match no field
        // here are ignored, and seekPosition is read from "transportPosition" to match its JSON
        // name.
        return this.copy(
            title = parameters["title"] ?: title,
            albumName = parameters["albumName"] ?: albumName,
            artistName = parameters["artistName"] ?: artistName,
            contentTag = parameters["contentTag"] ?: contentTag,
            description = parameters["description"] ?: description,
            artworkUrl = parameters["artwork"] ?: artworkUrl,
            artworkArtistUrl = parameters["artworkArtist"] ?: artworkArtistUrl,
            artworkSourceUrl = parameters["artworkSource"] ?: artworkSourceUrl,
            artworkTrackUrl = parameters["artworkTrack"] ?: artworkTrackUrl,
            station = parameters["station"] ?: station,
            genre = parameters["genre"] ?: genre,
            country = parameters["country"] ?: country,
            live = parameters["live"]?.coerceToBoolean() ?: live,
            stationId = parameters["stationId"] ?: stationId,
            stationKey = parameters["stationKey"] ?: stationKey,
            sourceApplication = parameters["sourceApplication"] ?: sourceApplication,
            sourceDetail = parameters["sourceDetail"] ?: sourceDetail,
            mimeType = parameters["mimeType"] ?: mimeType,
            codec = parameters["codec"] ?: codec,
            bitDepth = parameters["bitDepth"]?.toIntOrNull() ?: bitDepth,
            bitRate = parameters["bitRate"]?.toIntOrNull() ?: bitRate,
            sampleRate = parameters["sampleRate"]?.toIntOrNull() ?: sampleRate,
            channels = parameters["channels"]?.toIntOrNull() ?: channels,
            duration = parameters["duration"]?.toIntOrNull() ?: duration,
            frequency = parameters["frequency"]?.toIntOrNull() ?: frequency,
            imageSize = parameters["imageSize"] ?: imageSize,
            error = if (parameters["error"] != null) errorAdapter.fromJson(parameters["error"]?.toIntOrNull()) else error,
            favouriteUssi = parameters["favouriteUssi"] ?: favouriteUssi,
            presetId = parameters["presetID"]?.toIntOrNull() ?: presetId,
            repeat = if (parameters["repeat"] != null) repeatAdapter.fromJson(parameters["repeat"]?.toIntOrNull()) else repeat,
            restrictPause = if (parameters["restrictPause"] != null) restrictionAdapter.fromJson(parameters["restrictPause"]?.toIntOrNull()) else restrictPause,
            restrictPeekNext = if (parameters["restrictPeekNext"] != null) restrictionAdapter.fromJson(parameters["restrictPeekNext"]?.toIntOrNull()) else restrictPeekNext,
            restrictPeekPrev = if (parameters["restrictPeekPrev"] != null) restrictionAdapter.fromJson(parameters["restrictPeekPrev"]?.toIntOrNull()) else restrictPeekPrev,
            restrictResume = if (parameters["restrictResume"] != null) restrictionAdapter.fromJson(parameters["restrictResume"]?.toIntOrNull()) else restrictResume,
            restrictSeek = if (parameters["restrictSeek"] != null) restrictionAdapter.fromJson(parameters["restrictSeek"]?.toIntOrNull()) else restrictSeek,
            restrictStop = if (parameters["restrictStop"] != null) restrictionAdapter.fromJson(parameters["restrictStop"]?.toIntOrNull()) else restrictStop,
            restrictSkipNext = if (parameters["restrictSkipNext"] != null) restrictionAdapter.fromJson(parameters["restrictSkipNext"]?.toIntOrNull()) else restrictSkipNext,
            restrictSkipPrev = if (parameters["restrictSkipPrev"] != null) restrictionAdapter.fromJson(parameters["restrictSkipPrev"]?.toIntOrNull()) else restrictSkipPrev,
            shuffle = parameters["shuffle"]?.coerceToBoolean() ?: shuffle,
            socialFB = parameters["socialFB"] ?: socialFB,
            socialIG = parameters["socialIG"] ?: socialIG,
            socialUrl = parameters["socialUrl"] ?: socialUrl,
            socialX = parameters["socialX"] ?: socialX,
            source = parameters["source"] ?: source,
            sourceMultiroom = parameters["sourceMultiroom"] ?: sourceMultiroom,
            streamDomain = parameters["streamDomain"] ?: streamDomain,
            streamMessage = parameters["streamMessage"] ?: streamMessage,
            seekPosition = parameters["transportPosition"]?.toIntOrNull() ?: seekPosition,
            tivoAlbum = parameters["tivoAlbum"] ?: tivoAlbum,
            tivoArtist = parameters["tivoArtist"] ?: tivoArtist,
            tivoTrack = parameters["tivoTrack"] ?: tivoTrack,
            transportState = if (parameters["transportState"] != null) transportStateAdapter.fromJson(parameters["transportState"]?.toIntOrNull()) else transportState,
            xperiState = parameters["xperiState"] ?: xperiState
        )
    }
}
