/*
 * Moshi-decodable wrapper for a JSON object with a single "status" flag.
 */
package com.ralbenor.qobuzsdk.api.identicalobjects

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Because status is non-null, a missing or null flag fails decoding.
 */
@JsonClass(generateAdapter = true)
data class StatusBoolean(
    @Json(name = "status")
    val status: Boolean
)
