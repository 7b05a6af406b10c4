/*
 * Holds one tag entry, with every field, including position, kept as a nullable string, so absent
 * keys decode to null.
 */
package com.ralbenor.qobuzsdk.api.endpoints.playlist.getTags

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Tag(

    @Json(name = "featured_tag_id")
    val featuredTagId: String?,

    @Json(name = "name_json")
    val nameJson: String?,

    @Json(name = "position")
    val position: String?,

    @Json(name = "slug")
    val slug: String?
)
