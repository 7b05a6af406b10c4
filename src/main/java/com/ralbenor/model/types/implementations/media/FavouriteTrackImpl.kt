/*
 * Wraps a track with the time it was favourited and forwards all Track members to it. A second
 * constructor builds the wrapped TrackImpl from separate fields.
 */
package com.ralbenor.model.types.implementations.media

import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.ArtistSummary
import com.prirador.domain.entities.media.FavouriteTrack
import com.prirador.domain.entities.media.RipState
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track
import com.ralbenor.types.UnixTime

/**
 * Equality is handed to the wrapped track, so favouritedAt plays no part in it, and whether this
 * equals another object is decided by the track's own equals.
 */
data class FavouriteTrackImpl(
    private val track: Track,
    override val favouritedAt: UnixTime
) : FavouriteTrack, Track by track {

    /**
     * Sets playable to true and audioModes to an empty list for every track made this way;
     * ripState is Success unless another value is given.
     */
    constructor(
        id: TrackId,
        name: String,
        number: Int,
        playKey: String,
        source: SourceType,
        hiresStreamable: Boolean,
        maxStreamable: Boolean,
        explicitLyrics: Boolean,
        ripState: RipState = RipState.Success,
        isAvailable: Boolean,
        durationInSeconds: Int,
        album: AlbumSummary,
        artist: ArtistSummary,
        favouritedAt: UnixTime
    ) : this(
        TrackImpl(
            id = id,
            name = name,
            number = number,
            playKey = playKey,
            source = source,
            playable = true,
            audioModes = listOf(),
            ripState = ripState,
            hiresStreamable = hiresStreamable,
            maxStreamable = maxStreamable,
            explicitLyrics = explicitLyrics,
            durationInSeconds = durationInSeconds,
            isAvailable = isAvailable,
            album = album,
            artist = artist
        ), favouritedAt
    )

    // Equality is that of the wrapped track.
    override fun equals(other: Any?): Boolean = track.equals(other)
}
