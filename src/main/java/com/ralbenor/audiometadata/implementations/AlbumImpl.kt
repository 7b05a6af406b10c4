/*
 * Holds a full album record behind the domain Album interface. The metadata map stays private and
 * is reached only one category at a time through getMetadata.
 */
package com.ralbenor.audiometadata.implementations

import com.prirador.domain.entities.UnixTime
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.media.Album
import com.prirador.domain.entities.media.AnnotatedText
import com.prirador.domain.entities.media.ArtistSummary
import com.prirador.domain.entities.media.Images
import com.prirador.domain.entities.media.MetadataCategory
import com.prirador.domain.entities.media.SourceType

/**
 * This is a plain class rather than a data class, so two instances with equal fields are not equal
 * and have no generated copy or field-based toString.
 */
class AlbumImpl(
    override val id: AlbumId,
    override val name: String,
    override val images: Images,
    override val source: SourceType,
    override val artist: ArtistSummary,
    override val description: List<AnnotatedText>,
    override val trackCount: Int,
    override val hiresStreamable: Boolean,
    override val releaseDate: UnixTime,
    private val metadata: Map<MetadataCategory, String>
) : Album {
    /**
     * Gives null for any category the map lacks.
     */
    override fun getMetadata(category: MetadataCategory): String? = metadata[category]
}
