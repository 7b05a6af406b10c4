/*
 * Pairs one favourited track with its created value; item is required, while created may be absent
 * or null.
 */
package com.ralbenor.tidalsdk.api.users.favourites.tracks

import com.ralbenor.tidalsdk.api.identicalobjects.Track
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Item(
    @Json(name = "created")
    val created: String?,

    @Json(name = "item")
    val item: Track
)
