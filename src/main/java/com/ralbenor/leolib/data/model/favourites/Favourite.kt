/*
 * Holds one favourite entry for Moshi-generated JSON parsing, using defaults for fields that are
 * absent. Its type is derived from favouriteClass on first access.
 */
package com.ralbenor.leolib.data.model.favourites

import com.ralbenor.leolib.data.model.ChildRoot
import com.ralbenor.leolib.data.model.enums.FavouriteType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Favourite constructor(
    val favouriteUssi: String = "",
    val favouriteClass: String = "",
    val timeStamp: String = "",
    val dateUpdated: String = "",
    val presetID: Int = 0,
    val available: Boolean = true,
    val current: Boolean = false,

    val artist: String = "",
    val artwork: String = "",
    val bitRate: String = "",
    val location: String = "",
    val genre: String = "",
    val stationKey: String = "",
    val stationId: String = "",
    val reason: Int? = null
) : ChildRoot() {

    /**
     * Computed once and cached; as a body property it is left out of equals and hashCode.
     */
    val type: FavouriteType by lazy { resolveType() }

    // Maps favouriteClass to its FavouriteType, Unknown when none matches
    private fun resolveType(): FavouriteType {
        // Case-sensitive match; if several constants share a value, the first declared wins.
        val type: FavouriteType = FavouriteType.values().firstOrNull { it.value == favouriteClass } ?: FavouriteType.Unknown
        return type
    }

}
