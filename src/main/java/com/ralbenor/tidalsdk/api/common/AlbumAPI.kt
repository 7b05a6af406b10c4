/*
 * Declares the full album contract, extending the summary with track count, release date, artist
 * and audio quality properties.
 */
package com.ralbenor.tidalsdk.api.common

import com.ralbenor.tidalsdk.api.identicalobjects.ArtistName

interface AlbumAPI : AlbumSummaryAPI {
    val numberOfTracks: Int
    val releaseDate: String
    val duration: Int
    val artist: ArtistNameAPI?
    val artists: List<ArtistName>
    val copyright: String
    val audioQuality: String
}
