/*
 * Holds a favourited track and when it was added; both default to null.
 */
package com.ralbenor.tidallib.data.model

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class TidalFavouriteTrack(
    val created: Date? = null,
    val item: TidalTrack? = null) : TidalListItem
