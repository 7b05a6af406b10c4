/*
 * Groups artists, albums, playlists and tracks into four TidalList fields, each defaulting to an
 * empty list when not supplied.
 */
package com.ralbenor.tidallib.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TidalSearch(
    val artists:   TidalList<TidalArtist>   = TidalList(items = emptyList()),
    val albums:    TidalList<TidalAlbum>    = TidalList(items = emptyList()),
    val playlists: TidalList<TidalPlaylist> = TidalList(items = emptyList()),
    val tracks:    TidalList<TidalTrack>    = TidalList(items = emptyList())
)
