/*
 * Holds a lighter album summary implementing AlbumSummary. Identity, name, images, source and
 * artist must be given. Counts and flags default: one volume, zero tracks, playable true and all
 * other flags false.
 */
package com.ralbenor.model.types.implementations.media

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.ArtistSummary
import com.prirador.domain.entities.media.AudioMode
import com.prirador.domain.entities.media.Images
import com.prirador.domain.entities.media.SourceType

/**
 * Unlike AlbumImpl, it has no metadata, description or release date.
 */
data class AlbumSummaryImpl(
    override val id: AlbumId,
    override val name: String,
    override val images: Images,
    override val source: SourceType,
    override val trackCount: Int = 0,
    override val hiresStreamable: Boolean = false,
    override val explicitLyrics: Boolean = false,
    override val playable: Boolean = true,
    override val  audioModes: List<AudioMode> = emptyList(),
    override val artist: ArtistSummary,
    override val volumes: Int = 1,
    override val maxStreamable: Boolean = false,
) : AlbumSummary
