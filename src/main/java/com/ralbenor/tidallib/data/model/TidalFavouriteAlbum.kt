/*
 * Pairs a favourited album with an optional creation date, both defaulting to null.
 */
package com.ralbenor.tidallib.data.model

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class TidalFavouriteAlbum(
    val created : Date? = null,
    val item : TidalAlbum? = null
) : TidalListItem
