/*
 * Album record, filled in from JSON and then patched by server-sent updates. Missing JSON fields
 * fall back to empty strings, empty lists, zero or false, so no field is ever null. copyWithSSE
 * takes a flat map of string values keyed by field name. It returns a new Album that applies those
 * values over the current ones.
 */
package com.ralbenor.leolib.data.model.browse

import com.ralbenor.leolib.data.model.ChildRoot
import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.SSEUpdatable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi builds the adapter at compile time. The JSON key "children" fills tracks, so a payload
 * with no children key gives an album with no tracks.
 */
@JsonClass(generateAdapter = true)
data class Album(
    val allMusicId: String = "",
    val artist: String = "",
    val artistName: String = "",
    val artwork: String = "",
    val artworkFolder: String = "",
    val artworkUser: String = "",
    val audioSignature: String = "",
    val dateCreated: String = "",
    val dateChecked: String = "",
    val dateUpdated: String = "",
    val dateReleased: String = "",
    val descriptors: List<Descriptor> = emptyList(),
    val editable: Boolean = false,
    val isPick: Boolean = false,
    val label: String = "",
    val location: String = "",
    val metaAuthority: String = "",
    val metaDefaultAuthority: String = "",
    val metaPreferredAuthority: String = "",
    val metaUserArtwork: Int = 0,
    val metaUserEdits: Int = 0,
    val review: String = "",
    val reviewAuthor: String = "",
    val ripIdent: String = "",
    val tocAuthority: String = "",
    val tracksDiscarded: Int = 0,
    val tracksErrored: Int = 0,
    val tracksMissing: Int = 0,
    @Json(name = "children") val tracks: List<ChildRoot> = emptyList()
) : Root(), SSEUpdatable<Album> {

    /**
     * A key missing from parameters keeps the current value, and unknown keys are ignored. Boolean
     * fields become true only for "true" in any case, so "yes" or "1" set them to false. Int
     * fields that fail to parse keep the old value: with tracksMissing = 3, "abc" leaves 3 and "5"
     * gives 5. The descriptors and tracks lists are never replaced here.
     */
    override fun copyWithSSE(parameters: Map<String, String>): Album {
        // copy leaves the receiver unchanged, so callers must use the returned Album to see the
        // update.
        return this.copy(
            allMusicId = parameters["allMusicId"] ?: this.allMusicId,
            artist = parameters["artist"] ?: this.artist,
            artistName = parameters["artistName"] ?: this.artistName,
            artwork = parameters["artwork"] ?: this.artwork,
            artworkFolder = parameters["artworkFolder"] ?: this.artworkFolder,
            artworkUser = parameters["artworkUser"] ?: this.artworkUser,
            audioSignature = parameters["audioSignature"] ?: this.audioSignature,
            dateCreated = parameters["dateCreated"] ?: this.dateCreated,
            dateChecked = parameters["dateChecked"] ?: this.dateChecked,
            dateUpdated = parameters["dateUpdated"] ?: this.dateUpdated,
            dateReleased = parameters["dateReleased"] ?: this.dateReleased,
            editable = parameters["editable"]?.toBoolean() ?: this.editable,
            isPick = parameters["isPick"]?.toBoolean() ?: this.isPick,
            label = parameters["label"] ?: this.label,
            location = parameters["location"] ?: this.location,
            metaAuthority = parameters["metaAuthority"] ?: this.metaAuthority,
            metaDefaultAuthority = parameters["metaDefaultAuthority"] ?: this.metaDefaultAuthority,
            metaPreferredAuthority = parameters["metaPreferredAuthority"] ?: this.metaPreferredAuthority,
            metaUserArtwork = parameters["metaUserArtwork"]?.toIntOrNull() ?: this.metaUserArtwork,
            metaUserEdits = parameters["metaUserEdits"]?.toIntOrNull() ?: this.metaUserEdits,
            review = parameters["review"] ?: this.review,
            reviewAuthor = parameters["reviewAuthor"] ?: this.reviewAuthor,
            ripIdent = parameters["ripIdent"] ?: this.ripIdent,
            tocAuthority = parameters["tocAuthority"] ?: this.tocAuthority,
            tracksDiscarded = parameters["tracksDiscarded"]?.toIntOrNull() ?: this.tracksDiscarded,
            tracksErrored = parameters["tracksErrored"]?.toIntOrNull() ?: this.tracksErrored,
            tracksMissing = parameters["tracksMissing"]?.toIntOrNull() ?: this.tracksMissing,
        )
    }

}
