/*
 * Holds a block of text with its summary, source and last-updated string as read from JSON,
 * exposed through WriteUpAPI; every field may be null.
 */
package com.ralbenor.tidalsdk.api.identicalobjects

import com.ralbenor.tidalsdk.api.common.WriteUpAPI
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetWriteUp(
    @Json(name = "lastUpdated")
    override val lastUpdated: String?,
    @Json(name = "source")
    override val source: String?,
    @Json(name = "summary")
    override val summary: String?,
    @Json(name = "text")
    override val text: String?
) : WriteUpAPI
