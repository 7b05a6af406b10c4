/*
 * Pairs a favourited Album with its created string; both fields are required, never null.
 */
package com.ralbenor.tidalsdk.api.users.favourites.albums

import com.ralbenor.tidalsdk.api.identicalobjects.Album
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Item(
    @Json(name = "created")
    val created: String,
    @Json(name = "item")
    val item: Album
)
