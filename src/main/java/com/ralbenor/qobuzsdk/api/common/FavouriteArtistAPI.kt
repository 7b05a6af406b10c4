/*
 * Favourited artist with an id, a name, an album count and an optional image.
 */
package com.ralbenor.qobuzsdk.api.common

interface FavouriteArtistAPI: FavouritedAPI, ArtistNameAPI {
    val albumsCount: Int?
    val image: ImageAPI?
}
