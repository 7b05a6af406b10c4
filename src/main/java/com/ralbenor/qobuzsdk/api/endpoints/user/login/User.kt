package com.ralbenor.qobuzsdk.api.endpoints.user.login

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Data class for the user object returned by the user/login endpoint.
 */
@JsonClass(generateAdapter = true)
data class User(
    @Json(name = "credential") val credential: Credential?,
    @Json(name = "display_name") val displayName: String?,
    @Json(name = "last_update") val lastUpdate: LastUpdate?,
    @Json(name = "id") val id: Long,
)
