/*
 * Holds the fields shared by album listings and full albums: id, title, artist and image.
 */
package com.ralbenor.tidalsdk.models

interface AlbumSummary {
    val id: AlbumId
    val title: String
    val artist: ArtistName
    val image: Image
}
