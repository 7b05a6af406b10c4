/*
 * Holds an optional integer offline grace period and an optional string type.
 */
package com.ralbenor.tidalsdk.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class Subscription(
    @Json(name = "offlineGracePeriod")
    val offlineGracePeriod: Int?,
    @Json(name = "type")
    val type: String?
)
