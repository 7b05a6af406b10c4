/*
 * Holds a lighter album record than AlbumImpl, without description, release date or metadata. As a
 * data class, instances with equal fields are equal and hash the same.
 */
package com.ralbenor.audiometadata.implementations

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.ArtistSummary
import com.prirador.domain.entities.media.Images
import com.prirador.domain.entities.media.SourceType

data class AlbumSummaryImpl(
    override val id: AlbumId,
    override val name: String,
    override val images: Images,
    override val source: SourceType,
    override val trackCount: Int,
    override val hiresStreamable: Boolean,
    override val artist: ArtistSummary
) : AlbumSummary
