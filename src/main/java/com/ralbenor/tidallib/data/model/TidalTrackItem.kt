/*
 * Wraps a track read from the JSON key item, with type defaulting to track.
 */
package com.ralbenor.tidallib.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class TidalTrackItem(
    @Json(name = "item") val track: TidalTrack? = null,
    val type: String = "track"
) : TidalListItem
