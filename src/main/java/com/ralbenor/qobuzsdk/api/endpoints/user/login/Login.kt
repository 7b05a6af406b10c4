/*
 * Pairs a required User with a required user_auth_token string from the JSON.
 */
package com.ralbenor.qobuzsdk.api.endpoints.user.login

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Login(
    @Json(name = "user")
    val user: User,
    @Json(name = "user_auth_token")
    val userAuthToken: String
)
