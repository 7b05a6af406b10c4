/*
 * Core album fields shared by full albums and favourite albums.
 */
package com.ralbenor.qobuzsdk.domain

interface AlbumSummary {
    val id: AlbumId
    val title: String
    val artist: ArtistSummary
    val images: Images
    val trackCount: Int
    val hiresStreamable: Boolean
}
