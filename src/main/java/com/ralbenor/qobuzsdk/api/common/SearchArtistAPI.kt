/*
 * Artist search result with an album count and a single picture string.
 */
package com.ralbenor.qobuzsdk.api.common

interface SearchArtistAPI: ArtistNameAPI {
    val albumsCount: Int?
    val picture: String?
}
