/*
 * Artist with an album count, a biography and an image added to its id and name.
 */
package com.ralbenor.qobuzsdk.api.common

interface ArtistAPI : ArtistNameAPI {
    val albumsCount: Int?
    val biography: BiographyAPI?
    val image: ImageAPI?
}
