/*
 * Describes a track: id, position, title, duration, quality, and its artist and album summaries.
 */
package com.ralbenor.tidalsdk.models

interface Track {
    val id: TrackId
    val trackNumber: Int
    val title: String
    val duration: Int
    val audioQuality: AudioQuality
    val artist: ArtistName
    val album: AlbumSummary
}
