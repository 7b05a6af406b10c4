/*
 * Describes one playlist entry: a required track plus an untyped cut value and an optional type
 * string.
 */
package com.ralbenor.tidalsdk.api.playlists

import com.ralbenor.tidalsdk.api.identicalobjects.Track
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Item(

    @Json(name = "cut")
    val cut: Any?,

    @Json(name = "item")
    val item: Track,

    @Json(name = "type")
    val type: String?

)
