/*
 * Holds four required Long values read from favorite_album, favorite_artist, favorite_track and
 * playlist; none may be missing or null.
 */
package com.ralbenor.qobuzsdk.api.endpoints.user.login

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LastUpdate(
    @Json(name = "favorite_album")
    val favoriteAlbum: Long,
    @Json(name = "favorite_artist")
    val favoriteArtist: Long,
    @Json(name = "favorite_track")
    val favoriteTrack: Long,
    @Json(name = "playlist")
    val playlist: Long
)
