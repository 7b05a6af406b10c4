/*
 * Maps each kind of favourite to a text type code such as "object.album". The Tidal playlist and
 * track codes differ from the plain Playlist and Track codes only by letter case, so any lookup
 * must compare them case-sensitively.
 */
package com.ralbenor.leolib.data.model.enums

enum class FavouriteType(val value: String) {
    IRadio("object.stream.radio"),
    SpotifyPreset("object.spotifyPreset"),
    Album("object.album"),
    Artist("object.artist"),
    Playlist("object.playlist"),
    Track("object.track.leo"),
    QobuzAlbum("object.qobuzAlbum"),
    QobuzArtist("object.qobuzArtist"),
    QobuzPlaylist("object.qobuzPlaylist"),
    QobuzTrack("object.qobuzTrack"),
    TidalAlbum("object.tidalAlbum"),
    TidalArtist("object.tidalArtist"),
    TidalPlaylist("object.Playlist"),
    TidalTrack("object.Track"),
    Unknown("")
}
