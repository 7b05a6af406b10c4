/*
 * Holds a Moshi-mapped object: JSON "children" becomes support, alongside an optional version.
 */
package com.ralbenor.leoapi.model.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiEndpoint (
    @Json(name = "children") val support: List<Support>?,

    @Json(name = "version") val version: String?
)
