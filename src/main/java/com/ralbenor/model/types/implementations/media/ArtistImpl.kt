/*
 * Holds a full artist record of id, album count, images, name and source; as a data class it
 * compares and hashes by all five fields.
 */
package com.ralbenor.model.types.implementations.media

import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.CompositionalImage
import com.prirador.domain.entities.media.SourceType

data class ArtistImpl(
    override val id: ArtistId,
    override val albumCount: Int,
    override val images: CompositionalImage,
    override val name: String,
    override val source: SourceType
) : Artist
