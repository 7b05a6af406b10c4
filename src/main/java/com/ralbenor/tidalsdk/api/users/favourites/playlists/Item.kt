/*
 * One entry of a GetFavouritePlaylists page: a nullable created string paired with a required
 * Playlist.
 */
package com.ralbenor.tidalsdk.api.users.favourites.playlists

import com.ralbenor.tidalsdk.api.identicalobjects.Playlist
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Item(
    @param:Json(name = "created")
    val created: String?,
    @param:Json(name = "item")
    val item: Playlist
)
