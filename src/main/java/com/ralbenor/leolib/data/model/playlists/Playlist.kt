/*
 * Playlist model decoded by a Moshi-generated adapter; its tracks come from the JSON "children"
 * array as Favourite entries, and absent fields default to empty values.
 */
package com.ralbenor.leolib.data.model.playlists

import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.favourites.Favourite
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Playlist(
    val dateCreated: String = "",
    val dateUpdated: String = "",
    @Json(name = "children")
    val tracks : List<Favourite> = emptyList()
): Root()
