/*
 * Models a JSON object holding one nullable field, version.
 */
package com.ralbenor.leoapi.model.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Support (
    @Json(name = "version")
    val version: String?
)
