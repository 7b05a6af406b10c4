/*
 * Track metadata that Moshi reads from JSON through a generated adapter, with the keys "mime",
 * "mimeType" and "class" bound to mime1, mime2 and className. Instances are immutable apart from a
 * few var fields. They are refreshed from server-sent-event parameter maps by copyWithSSE, which
 * returns a new copy, and are reduced to a TrackDTO for a given server.
 */
package com.ralbenor.leolib.data.model.shared

import com.ralbenor.leolib.data.model.SSEUpdatable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Track(
    val artist: String = "",
    val track: String = "",
    val uri: String = "",
    val artistName: String = "",
    val album: String = "",
    val albumName: String = "",
    val artwork: String = "",
    val bitDepth: Int = 0,
    val bitRate: Double = 0.0,
    val composer: String = "",
    val conductor: String = "",
    val channels: Int = 0,
    val correlationState: Int = 0,
    val date: String = "",
    val duration: Long = 0,
    val fileFormat: String = "",
    val fileSize: Long = 0,
    val genre: String = "",
    val index: Int = 0,
    val performer: String = "",
    val sampleRate: Int = 0,
    val ripCorrections: Int = 0,
    val ripErrors: Int = 0,
    @Json(name = "mime")
    var mime1: String? = null,
    @Json(name = "mimeType")
    var mime2: String = "", // Set for TrackDTO
    val serverId: String = "",
    var name: String = "",
    var ussi: String = "",
    @Json(name = "class")
    var className: String = "object",
) : SSEUpdatable<Track> {
    /**
     * The DTO takes the serverId argument rather than this track's own serverId field, and it
     * carries mime2 (the "mimeType" value) while mime1 is dropped; the arguments are passed by
     * position.
     */
    fun toTrackDTO(serverId: String) = TrackDTO(
        ussi,
        uri,
        artistName,
        albumName,
        artwork,
        mime2,
        serverId,
        name,
        className,
    )

    /**
     * Each key present in the map replaces its field, and an absent key keeps the current value.
     * Numeric fields also keep their value when the text does not parse. For example,
     * {"duration":"215000","index":"x"} sets duration to 215000 and leaves index unchanged. The
     * ussi and className fields are not read from the map, so an event never changes them.
     */
    override fun copyWithSSE(parameters: Map<String, String>) =
        this.copy(
            artist = parameters["artist"] ?: this.artist,
            track = parameters["track"] ?: this.track,
            uri = parameters["uri"] ?: this.uri,
            artistName = parameters["artistName"] ?: this.artistName,
            album = parameters["album"] ?: this.album,
            albumName = parameters["albumName"] ?: this.albumName,
            artwork = parameters["artwork"] ?: this.artwork,
            bitDepth = parameters["bitDepth"]?.toIntOrNull() ?: this.bitDepth,
            bitRate = parameters["bitRate"]?.toDoubleOrNull() ?: this.bitRate,
            composer = parameters["composer"] ?: this.composer,
            conductor = parameters["conductor"] ?: this.conductor,
            channels = parameters["channels"]?.toIntOrNull() ?: this.channels,
            correlationState = parameters["correlationState"]?.toIntOrNull() ?: this.correlationState,
            date = parameters["date"] ?: this.date,
            duration = parameters["duration"]?.toLongOrNull() ?: this.duration,
            fileFormat = parameters["fileFormat"] ?: this.fileFormat,
            fileSize = parameters["fileSize"]?.toLongOrNull() ?: this.fileSize,
            genre = parameters["genre"] ?: this.genre,
            index = parameters["index"]?.toIntOrNull() ?: this.index,
            performer = parameters["performer"] ?: this.performer,
            sampleRate = parameters["sampleRate"]?.toIntOrNull() ?: this.sampleRate,
            ripCorrections = parameters["ripCorrections"]?.toIntOrNull() ?: this.ripCorrections,
            ripErrors = parameters["ripErrors"]?.toIntOrNull() ?: this.ripErrors,
            mime1 = parameters["mime"] ?: this.mime1,
            mime2 = parameters["mimeType"] ?: this.mime2,
            serverId = parameters["serverId"] ?: this.serverId,
            name = parameters["name"] ?: this.name,
        )
}
