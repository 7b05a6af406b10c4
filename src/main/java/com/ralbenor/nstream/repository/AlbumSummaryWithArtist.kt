/*
 * Album summary like AlbumSummaryImpl, but it takes an AlbumArtistSummary and exposes it as a
 * plain ArtistSummary, with artwork from AlbumWithArtistUrlImages. Audio modes and volume count
 * are copied from the TDLAlbum at construction.
 */
package com.ralbenor.nstream.repository

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.ArtistSummary
import com.prirador.domain.entities.media.AudioMode
import com.prirador.domain.entities.media.Images
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.tidal.TDLAlbum

import java.net.URL

internal class AlbumSummaryWithArtist(
    override val id: AlbumId,
    override val name: String,
    artistSummary: AlbumArtistSummary,
    override val trackCount: Int,
    override val maxStreamable: Boolean,
    override val explicitLyrics: Boolean,
    album: TDLAlbum,
    url: URL?) : AlbumSummary {
    /**
     * Fixed false regardless of the album data, just as playable is fixed true.
     */
    override val hiresStreamable: Boolean = false
    override val artist: ArtistSummary = artistSummary
    override val images: Images = AlbumWithArtistUrlImages(url)
    override val source: SourceType = SourceType.TIDAL
    override val playable = true
    override val audioModes: List<AudioMode> = album.audioModes
    override val volumes: Int = album.numberOfVolumes
}
