/*
 * Holds one favourite entry as read from or written to JSON; only favouriteUssi is required, every
 * other property defaults to null.
 */
package com.ralbenor.leolib.data.model.favourites

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FavouriteDTO(
    val name: String? = null,
    val favouriteUssi: String,
    val favouriteClass: String? = null,
    val presetID: Int? = null,
    val artwork: String? = null,
    val bitRate: String? = null,
    val location: String? = null,
    val genre: String? = null,
    val stationKey: String? = null,
    val stationId: String? = null
)
