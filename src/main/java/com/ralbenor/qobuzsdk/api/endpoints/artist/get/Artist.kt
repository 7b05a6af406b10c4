/*
 * Identifies an artist by a numeric id and an optional display name, as nested in album entries,
 * under the ArtistNameAPI contract.
 */
package com.ralbenor.qobuzsdk.api.endpoints.artist.get

import com.ralbenor.qobuzsdk.api.common.ArtistNameAPI
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Artist(

        @Json(name = "id")
        override val id: Long,

        @Json(name = "name")
        override val name: String?
) : ArtistNameAPI
