/*
 * Wraps a user id from JSON "id", which may be absent or null.
 */
package com.ralbenor.qobuzsdk.api.identicalobjects

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class UserId(
    @Json(name = "id") val id: Long?
)
