/*
 * One credit group decoded from JSON: a type label and its contributors, either possibly absent.
 */
package com.ralbenor.tidalsdk.api.album

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetAlbumCredits(
    @Json(name = "type")
    val type: String?,
    @Json(name = "contributors")
    val contributor: List<Contributor>?
)
