/*
 * Holds session values that default to an empty sessionId, zero for the numeric fields, country
 * code GB and no client.
 */
package com.ralbenor.tidallib.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TidalSession(
    val sessionId: String       = "",
    val userId: Long            = 0,
    val countryCode: String     = "GB",
    val channelId: Int          = 0,
    val parentId: Int           = 0,
    val client: TidalClient?    = null
)
