/*
 * Carries a login response: scope, optional user, client name and token fields, mapped from
 * snake_case JSON names where annotated, each with a default.
 */
package com.ralbenor.tidallib.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TidalLogin(
    val scope: String = "",
    val user: TidalUser? = null,
    val clientName: String = "",
    @Json(name = "token_type") val tokenType: String = "",
    @Json(name = "access_token") val accessToken: String = "",
    @Json(name = "refresh_token") val refreshToken: String = "",
    @Json(name = "expires_in") val expiresIn: Int = 0,
)
