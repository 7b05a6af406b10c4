/*
 * Adds an album count and a CompositionalImage to ArtistSummary.
 */
package com.prirador.domain.entities.media

interface Artist: ArtistSummary {
    val albumCount: Int
    val images: CompositionalImage
}
