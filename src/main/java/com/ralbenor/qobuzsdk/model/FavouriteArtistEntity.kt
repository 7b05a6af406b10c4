/*
 * Maps a FavouriteArtistAPI into a FavouriteArtist data class by copying fields rather than
 * delegating, so equality covers every field, including favouritedAt.
 */
package com.ralbenor.qobuzsdk.model

import com.ralbenor.qobuzsdk.api.common.FavouriteArtistAPI
import com.ralbenor.qobuzsdk.domain.ArtistId
import com.ralbenor.qobuzsdk.domain.FavouriteArtist
import com.ralbenor.qobuzsdk.domain.Images
import com.ralbenor.qobuzsdk.domain.SecondsSinceEpoch

data class FavouriteArtistEntity(
    override val id: ArtistId,
    override val name: String,
    override val images: Images,
    override val albumCount: Int,
    override val favouritedAt: SecondsSinceEpoch
) : FavouriteArtist {
    /**
     * Defaults mirror ArtistEntity: an empty name, an album count of 0, and beginningOfEpoch when
     * no favourite time is present.
     */
    constructor(artist: FavouriteArtistAPI) : this(
        id = ArtistIdEntity("${artist.id}"),
        name = artist.name ?: "",
        images = ImagesEntity.create(artist.image),
        albumCount = artist.albumsCount ?: 0,
        favouritedAt = artist.favouritedAt ?: SecondsSinceEpochImpl.beginningOfEpoch
    )
}
