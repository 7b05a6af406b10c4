/*
 * Holds one non-null string read from a JSON "status" field.
 */
package com.ralbenor.qobuzsdk.api.identicalobjects

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class StatusString(
    @Json(name = "status") val status: String
)
