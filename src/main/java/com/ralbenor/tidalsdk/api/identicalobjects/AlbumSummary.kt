/*
 * Holds an album's cover, id and title, of which only cover may be null, and exposes them through
 * AlbumSummaryAPI.
 */
package com.ralbenor.tidalsdk.api.identicalobjects

import com.ralbenor.tidalsdk.api.common.AlbumSummaryAPI
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AlbumSummary(
        @Json(name = "cover") override val cover: String?,
        @Json(name = "id") override val id: Int,
        @Json(name = "title") override val title: String
) : AlbumSummaryAPI
