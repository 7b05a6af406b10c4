/*
 * Pairs a favourited playlist with an optional creation date, both defaulting to null.
 */
package com.ralbenor.tidallib.data.model

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class TidalFavouritePlaylist(
    val created : Date? = null,
    val item : TidalPlaylist? = null
) : TidalListItem
