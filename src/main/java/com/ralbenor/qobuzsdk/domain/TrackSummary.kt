package com.ralbenor.qobuzsdk.domain

/**
 * Shared track view extended by PlaylistTrackSummary and FavouriteTrack. Images may be null here,
 * unlike on AlbumSummary.
 */
interface TrackSummary {
    /**
     * Used to identify the track.
     */
    val id: TrackId

    /**
     * Whether the track can be streamed.
     */
    val streamable: Boolean

    /**
     * Whether the track can be streamed in hi-res.
     */
    val hiresStreamable: Boolean

    /**
     * Track length in seconds (s)
     */
    val durationInSeconds: Int

    /**
     * The number of the track on its album
     */
    val trackNumber: Int

    /**
     * Track title.
     */
    val title: String

    /**
     * Images for the track.
     */
    val images: Images?

    /**
     * The performer
     */
    val artist: ArtistSummary

    /**
     * The album containing this track
     */
    val album: AlbumSummary
}
