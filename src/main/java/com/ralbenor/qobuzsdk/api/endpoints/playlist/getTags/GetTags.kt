/*
 * Holds a response's tag list, which stays null when the "tags" key is missing or null.
 */
package com.ralbenor.qobuzsdk.api.endpoints.playlist.getTags

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetTags(

    @Json(name = "tags")
    val tags: List<Tag>?
)
