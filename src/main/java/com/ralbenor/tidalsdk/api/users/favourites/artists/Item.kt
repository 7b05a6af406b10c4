/*
 * Pairs one ArtistSummary with its created value; created may be null, while item may not.
 */
package com.ralbenor.tidalsdk.api.users.favourites.artists

import com.ralbenor.tidalsdk.api.identicalobjects.ArtistSummary
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Item (
        @Json(name = "created") val created : String?,
        @Json(name = "item") val item : ArtistSummary
)
