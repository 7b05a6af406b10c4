/*
 * Minimal album shape in which only id and artist are non-null and every other field may be
 * missing.
 */
package com.ralbenor.qobuzsdk.api.common

/**
 * Album with limited detail
 */
interface AlbumSummaryAPI {
    val id: String
    val artist: ArtistNameAPI
    val hiresStreamable : Boolean?
    val image: ImageAPI?
    val title: String?
    val tracksCount: Int?
}
