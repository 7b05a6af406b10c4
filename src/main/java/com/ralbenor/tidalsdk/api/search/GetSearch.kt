/*
 * Holds one search response as six nullable result groups keyed by their JSON names, each left
 * null when its key is missing or null in the input, and GetSearchJsonAdapter reads and writes it.
 */
package com.ralbenor.tidalsdk.api.search

import com.ralbenor.tidalsdk.api.identicalobjects.GetAlbumList
import com.ralbenor.tidalsdk.api.identicalobjects.GetArtistList
import com.ralbenor.tidalsdk.api.identicalobjects.GetPlaylistList
import com.ralbenor.tidalsdk.api.identicalobjects.GetTrackList
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetSearch(
    @Json(name = "albums")
    val albums: GetAlbumList?,
    @Json(name = "artists")
    val artists: GetArtistList?,
    @Json(name = "playlists")
    val playlists: GetPlaylistList?,
    @Json(name = "topHit")
    val topHit: TopHit?,
    @Json(name = "tracks")
    val tracks: GetTrackList?,
    @Json(name = "videos")
    val videos: Videos?
)
