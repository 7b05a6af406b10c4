/*
 * Album summary built from values the caller has already extracted, plus the raw TDLAlbum, from
 * which only audio modes and volume count are read. One optional URL serves as the artwork for
 * every requested size.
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

internal class AlbumSummaryImpl(
    override val id: AlbumId,
    override val name: String,
    override val artist: ArtistSummary,
    override val trackCount: Int,
    override val maxStreamable: Boolean,
    override val explicitLyrics: Boolean, album: TDLAlbum, url: URL?) : AlbumSummary {
    /**
     * Always false, whatever the album data holds.
     */
    override val hiresStreamable: Boolean = false
    override val images: Images = AlbumUrlImages(url)
    override val source: SourceType = SourceType.TIDAL
    override val playable = true
    override val audioModes: List<AudioMode> = album.audioModes
    override val volumes: Int = album.numberOfVolumes
}
