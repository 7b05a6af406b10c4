/*
 * Artist returned as similar, with an album count and an optional image set.
 */
package com.ralbenor.qobuzsdk.api.common

interface SimilarArtistAPI: ArtistNameAPI {
    val albumsCount: Int?
    val image: ImageAPI?
}
