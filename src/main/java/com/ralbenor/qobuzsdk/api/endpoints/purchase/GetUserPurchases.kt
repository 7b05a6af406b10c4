/*
 * Top-level purchase response holding optional albums and tracks sections, either of which may be
 * absent.
 */
package com.ralbenor.qobuzsdk.api.endpoints.purchase

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetUserPurchases(
    @Json(name = "albums")
    val albums: Albums?,
    @Json(name = "tracks")
    val tracks: Tracks?
)
