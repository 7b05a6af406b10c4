/*
 * Album fields shared by Album and FavouriteAlbum: identity, artist, image lookup, track and
 * volume counts, and flags for playability, explicit lyrics and stream quality.
 */
package com.prirador.domain.entities.media

import com.prirador.domain.entities.ids.AlbumId

interface AlbumSummary {
    val images: Images
    val id: AlbumId
    val artist: ArtistSummary
    val name: String
    val trackCount: Int
    val volumes: Int
    val playable: Boolean
    val explicitLyrics: Boolean
    val source: SourceType
    val maxStreamable: Boolean
    val hiresStreamable: Boolean
    val audioModes: List<AudioMode>
}
