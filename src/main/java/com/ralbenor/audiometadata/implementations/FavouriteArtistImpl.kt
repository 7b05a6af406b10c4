/*
 * Holds a favourited artist as a plain immutable value whose properties all come straight from the
 * constructor.
 */
package com.ralbenor.audiometadata.implementations

import com.prirador.domain.entities.UnixTime
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.media.CompositionalImage
import com.prirador.domain.entities.media.FavouriteArtist
import com.prirador.domain.entities.media.SourceType

/**
 * Data-class equality covers all six fields, so one artist favourited at different times compares
 * unequal.
 */
internal data class FavouriteArtistImpl(
    override val id: ArtistId,
    override val albumCount: Int,
    override val images: CompositionalImage,
    override val name: String,
    override val favouritedAt: UnixTime,
    override val source: SourceType
) : FavouriteArtist
