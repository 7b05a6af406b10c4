/*
 * Represents a favourited track as a data class whose constructor values also build a TrackImpl,
 * and any Track member not declared here is delegated to that instance.
 */
package com.ralbenor.audiometadata.implementations

import com.prirador.domain.entities.UnixTime
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.ArtistSummary
import com.prirador.domain.entities.media.FavouriteTrack
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track

/**
 * The delegate is built from the same nine values, so it never sees favouritedAt; copy() goes
 * through the constructor and builds a fresh delegate from the copied values.
 */
internal data class FavouriteTrackImpl(
    override val id: TrackId,
    override val name: String,
    override val number: Int,
    override val playKey: String,
    override val source: SourceType,
    override val hiresStreamable: Boolean,
    override val durationInSeconds: Int,
    override val album: AlbumSummary,
    override val artist: ArtistSummary,
    override val favouritedAt: UnixTime
) : FavouriteTrack, Track by TrackImpl(
    id,
    name,
    number,
    playKey,
    source,
    hiresStreamable,
    durationInSeconds,
    album,
    artist
)
