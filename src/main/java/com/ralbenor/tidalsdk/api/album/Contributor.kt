/*
 * Holds a contributor's optional name and numeric id, read from JSON keys with the same names.
 */
package com.ralbenor.tidalsdk.api.album

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Contributor (
    @Json(name = "name")
    val name: String?,
    @Json(name = "id")
    val id: Int?
)
