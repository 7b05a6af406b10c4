/*
 * Converts three API artist shapes into one Artist data class; each constructor turns the id into
 * a string through interpolation and defaults a missing name and album count.
 */
package com.ralbenor.qobuzsdk.model

import com.ralbenor.qobuzsdk.api.common.ArtistAPI
import com.ralbenor.qobuzsdk.api.common.SearchArtistAPI
import com.ralbenor.qobuzsdk.api.common.SimilarArtistAPI
import com.ralbenor.qobuzsdk.domain.Artist
import com.ralbenor.qobuzsdk.domain.ArtistId
import com.ralbenor.qobuzsdk.domain.Images

data class ArtistEntity(
    override val id: ArtistId,
    override val name: String,
    override val images: Images,
    override val albumCount: Int
) : Artist {
    /**
     * A missing name becomes an empty string and a missing album count becomes 0, so an artist
     * whose albumsCount is null yields albumCount 0.
     */
    constructor(artist: ArtistAPI) : this(
        id = ArtistIdEntity("${artist.id}"),
        name = artist.name ?: "",
        images = ImagesEntity.create(artist.image),
        albumCount = artist.albumsCount ?: 0
    )

    /**
     * Search results take their images from picture rather than image; the other fields map as in
     * the other two constructors.
     */
    constructor(artist: SearchArtistAPI) : this(
        id = ArtistIdEntity("${artist.id}"),
        name = artist.name ?: "",
        images = ImagesEntity.create(artist.picture),
        albumCount = artist.albumsCount ?: 0
    )

    constructor(artist: SimilarArtistAPI) : this(
        id = ArtistIdEntity("${artist.id}"),
        name = artist.name ?: "",
        images = ImagesEntity.create(artist.image),
        albumCount = artist.albumsCount ?: 0
    )
}
