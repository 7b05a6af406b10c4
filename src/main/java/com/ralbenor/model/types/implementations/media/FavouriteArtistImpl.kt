/*
 * Adds a favourited time to an artist and delegates all Artist members to the wrapped artist; as a
 * data class, equality covers both the artist and the time.
 */
package com.ralbenor.model.types.implementations.media

import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.CompositionalImage
import com.prirador.domain.entities.media.FavouriteArtist
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.types.UnixTime

data class FavouriteArtistImpl(
    private val artist: Artist,
    override val favouritedAt: UnixTime
) : FavouriteArtist, Artist by artist {

    /**
     * Builds the wrapped ArtistImpl from separate fields, so callers need not create one first.
     */
    constructor(
        id: ArtistId,
        albumCount: Int,
        images: CompositionalImage,
        name: String,
        favouritedAt: UnixTime,
        source: SourceType
    ) : this(
        ArtistImpl(
            id = id,
            albumCount = albumCount,
            images = images,
            name = name,
            source = source
        ), favouritedAt
    )
}
