/*
 * Carries one optional creator id, read from the JSON key id.
 */
package com.ralbenor.tidalsdk.api.users.favourites

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Creator (
    @Json(name = "id")
    val id: Int?

)
