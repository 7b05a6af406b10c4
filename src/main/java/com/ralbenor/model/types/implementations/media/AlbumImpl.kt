/*
 * Carries a full album's details as an immutable data class implementing Album, with defaults for
 * several flags and for audio modes. Metadata is kept private and read one category at a time.
 * toPlayableAlbum returns a copy that differs only in the playable flag.
 */
package com.ralbenor.model.types.implementations.media

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.media.Album
import com.prirador.domain.entities.media.AnnotatedText
import com.prirador.domain.entities.media.ArtistSummary
import com.prirador.domain.entities.media.AudioMode
import com.prirador.domain.entities.media.Images
import com.prirador.domain.entities.media.MetadataCategory
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.types.UnixTime

data class AlbumImpl(

    override val id: AlbumId,
    override val name: String,
    override val images: Images,
        override val source: SourceType,
    override val artist: ArtistSummary,
    override val description: List<AnnotatedText>,
        override val trackCount: Int,
    override val hiresStreamable: Boolean,
    override val maxStreamable: Boolean = false,
    override val explicitLyrics: Boolean,
    override val rippingErrors: Boolean = false,
    override val playable: Boolean = true,
    override val audioModes: List<AudioMode> = emptyList(),
    override val releaseDate: UnixTime,
    override val volumes: Int,
    override val editable: Boolean = false,
    private val metadata: Map<MetadataCategory, String>
    ): Album {


    /**
     * Returns null when the map has no entry for the category.
     */
    override fun getMetadata(category: MetadataCategory): String? = metadata[category]

    /**
     * copy leaves this instance unchanged, so callers holding the original still see its old
     * playable value.
     */
    override fun toPlayableAlbum(playable: Boolean) = copy(playable = playable)
}
