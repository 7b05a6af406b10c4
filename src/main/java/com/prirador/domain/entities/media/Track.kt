/*
 * Describes a playable track with its position, duration, album, artist, rip state and streaming
 * flags, and inherits playKey and source from Playable.
 */
package com.prirador.domain.entities.media

import com.prirador.domain.entities.ids.TrackId

interface Track : Playable {
    val id: TrackId
    val number: Int
    val name: String
    val volumeNumber: Int
    val durationInSeconds: Int
    val isAvailable: Boolean
    val hiresStreamable: Boolean
    val maxStreamable: Boolean
    val album: AlbumSummary
    val artist: ArtistSummary
    val ripState: RipState
    val playable: Boolean
    val explicitLyrics: Boolean
    val audioModes: List<AudioMode>

    fun toPlayableTrack(playable: Boolean): Track

    override fun equals(other: Any?): Boolean
}
