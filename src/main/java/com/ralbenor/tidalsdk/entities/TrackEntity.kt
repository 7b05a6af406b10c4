/*
 * Builds a track from a server track record plus an album summary and an artist name supplied by
 * the caller. It converts the raw quality string and wraps the numeric id.
 */
package com.ralbenor.tidalsdk.entities

import com.ralbenor.tidalsdk.api.common.TrackAPI
import com.ralbenor.tidalsdk.models.AlbumSummary
import com.ralbenor.tidalsdk.models.ArtistName
import com.ralbenor.tidalsdk.models.AudioQuality
import com.ralbenor.tidalsdk.models.Track
import com.ralbenor.tidalsdk.models.TrackId

class TrackEntity private constructor(
        id: Int,
        override val title: String,
        override val album: AlbumSummary,
        override val artist: ArtistName,
        override val trackNumber: Int,
        override val duration: Int,
        override val audioQuality: AudioQuality
) : Track {
    /**
     * The numeric id is wrapped so callers only see the TrackId type.
     */
    override val id: TrackId = TrackIdEntity(id)

    /**
     * Album and artist are not read from the track record; the caller resolves them and passes
     * them in.
     */
    constructor(track: TrackAPI, album: AlbumSummary, artist: ArtistName) :
            this(track.id,
                    track.title,
                    album,
                    artist,
                    track.trackNumber,
                    track.duration,
                    stringToAudioQuality(track.audioQuality))
}
