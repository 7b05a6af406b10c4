/*
 * Describes one favourited track as read from JSON: album and id are required and every other
 * field may be absent or null. The JSON keys favorited_at, hires_streamable and track_number map
 * onto camel-case properties, and the track serves FavouriteTrackAPI.
 */
package com.ralbenor.qobuzsdk.api.endpoints.favorite.getuserfavorites

import com.ralbenor.qobuzsdk.api.common.FavouriteTrackAPI
import com.ralbenor.qobuzsdk.domain.SecondsSinceEpoch
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FavouritedTrack(
    @Json(name = "album") val album: Album,
    @Json(name = "duration") override val duration: Int?,
    @Json(name = "favorited_at") override val favouritedAt: SecondsSinceEpoch?,
    @Json(name = "hires_streamable") override val hiresStreamable: Boolean?,
    @Json(name = "id") override val id: Long,
    @Json(name = "streamable") override val streamable: Boolean?,
    @Json(name = "title") override val title: String?,
    @Json(name = "track_number") override val trackNumber: Int?,
    @Json(name = "version") override val version: String?,
    @Json(name = "work") override val work: String?
): FavouriteTrackAPI
