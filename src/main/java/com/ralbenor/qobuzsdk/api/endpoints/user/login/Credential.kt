/*
 * Wraps an optional Parameters object read from the JSON key parameters.
 */
package com.ralbenor.qobuzsdk.api.endpoints.user.login

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Credential(
    @Json(name = "parameters")
    val parameters: Parameters?
)
