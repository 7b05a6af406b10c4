/*
 * Wraps one optional Long id, which is null if missing or JSON null.
 */
package com.ralbenor.qobuzsdk.api.endpoints.playlist.update

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Update(
    @Json(name = "id")
    val id: Long?
)
