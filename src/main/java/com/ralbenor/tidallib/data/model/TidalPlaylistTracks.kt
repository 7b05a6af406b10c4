/*
 * Pairs a required TidalTrack item with an optional created string as one TidalListItem, mapped to
 * JSON through Moshi.
 */
package com.ralbenor.tidallib.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TidalPlaylistTracks(
    @Json(name = "created") val created: String? = null,
    @Json(name = "item") val item: TidalTrack
) : TidalListItem
