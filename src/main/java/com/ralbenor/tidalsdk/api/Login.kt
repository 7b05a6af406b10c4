/*
 * Holds a country code, a session id and an integer user id, each mapped from the JSON key of the
 * same name.
 */
package com.ralbenor.tidalsdk.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class Login(
    @Json(name = "countryCode")
    val countryCode: String,
    @Json(name = "sessionId")
    val sessionId: String,
    @Json(name = "userId")
    val userId: Int
)
