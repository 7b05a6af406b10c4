/*
 * Builds a domain AlbumSummary from an AlbumSummaryAPI response, replacing missing fields with
 * defaults and wrapping the raw string id in AlbumIdEntity.
 */
package com.ralbenor.qobuzsdk.model

import com.ralbenor.qobuzsdk.api.common.AlbumSummaryAPI
import com.ralbenor.qobuzsdk.domain.AlbumId
import com.ralbenor.qobuzsdk.domain.AlbumSummary
import com.ralbenor.qobuzsdk.domain.ArtistSummary
import com.ralbenor.qobuzsdk.domain.Images

internal class AlbumSummaryEntity(
    id: String,
    override val title: String,
    override val artist: ArtistSummary,
    override val images: Images,
    override val trackCount: Int,
    override val hiresStreamable: Boolean
) : AlbumSummary {
    override val id: AlbumId = AlbumIdEntity(id)
    /**
     * A missing title becomes an empty string, a missing track count becomes 0 and a missing
     * hi-res flag becomes false, so every domain field stays non-null.
     */
    constructor(album: AlbumSummaryAPI) : this(
        id = album.id,
        title = album.title ?: "",
        artist = ArtistSummaryEntity(album.artist),
        images = ImagesEntity.create(album.image),
        trackCount = album.tracksCount ?: 0,
        hiresStreamable = album.hiresStreamable ?: false
    )
}
