/*
 * Wraps a favourited item's typed id in one subclass per kind. Because the class is sealed, a when
 * over it can cover every kind, and each data class's equality rests on the wrapped id's equals.
 */
package com.prirador.domain.entities.ids

sealed class Favourited {
    data class Track(val trackId: TrackId) : Favourited()
    data class Album(val albumId: AlbumId) : Favourited()
    data class Artist(val artistId: ArtistId) : Favourited()
    data class Playlist(val playlistId: PlaylistId) : Favourited()
    data class IRadio(val iRadioId: IRadioId) : Favourited()
    data class FmRadio(val fmId: FmRadioId) : Favourited()
    data class DabRadio(val dabRadioId: DabRadioId) : Favourited()
    data class Spotify(val spotifyId: SpotifyId) : Favourited()
}
