/*
 * Identifies what a preset points at by wrapping exactly one typed id per kind of media, so a
 * `when` over the sealed class must handle all eight cases.
 */
package com.prirador.domain.entities.media

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.DabRadioId
import com.prirador.domain.entities.ids.FmRadioId
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.SpotifyId
import com.prirador.domain.entities.ids.TrackId

/**
 * The subclasses mirror the MediaType values, except that Fm and Dab appear here as FmRadio and
 * DabRadio.
 */
sealed class Presetted {
    /**
     * As a data class, equality compares only the wrapped id, so two Track values holding equal
     * TrackIds are equal.
     */
    data class Track(
        val trackId: TrackId
    ) : Presetted()

    data class IRadio(
        val iRadioId: IRadioId
    ) : Presetted()

    data class Artist(
        val artistId: ArtistId
    ) : Presetted()

    data class Album(
        val albumId: AlbumId
    ) : Presetted()

    data class Playlist(
        val playlistId: PlaylistId
    ) : Presetted()

    data class Spotify(
        val spotifyId: SpotifyId
    ) : Presetted()

    data class FmRadio(
        val fmRadioId: FmRadioId
    ) : Presetted()

    data class DabRadio(
        val dabRadioId: DabRadioId
    ) : Presetted()
}
