/*
 * Holds the object found under a top hit's value key, with every field nullable so missing keys
 * decode to null; ValueJsonAdapter maps it.
 */
package com.ralbenor.tidalsdk.api.search

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Value(
    @Json(name = "artistTypes")
    val artistTypes: List<String?>?,
    @Json(name = "id")
    val id: Int?,
    @Json(name = "name")
    val name: String?,
    @Json(name = "picture")
    val picture: String?,
    @Json(name = "popularity")
    val popularity: Int?,
    @Json(name = "url")
    val url: String?
)
