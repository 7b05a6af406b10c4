/*
 * Builds an album summary from an API summary plus an artist supplied separately. The private
 * primary constructor means outside code creates it only through the internal API-based
 * constructor. The id is wrapped in AlbumIdEntity, and the cover string, which can be null, goes
 * to ImageEntity.albumImages. The class is open so that AlbumEntity can extend it.
 */
package com.ralbenor.tidalsdk.entities

import com.ralbenor.tidalsdk.api.common.AlbumSummaryAPI
import com.ralbenor.tidalsdk.models.AlbumId
import com.ralbenor.tidalsdk.models.AlbumSummary
import com.ralbenor.tidalsdk.models.ArtistName
import com.ralbenor.tidalsdk.models.Image

open class AlbumSummaryEntity private constructor(id: Int, override val title: String, override val artist: ArtistName, coverImages: String?): AlbumSummary {

    override val id: AlbumId = AlbumIdEntity(id)
    override val image: Image = ImageEntity.albumImages(coverImages)

    internal constructor(album: AlbumSummaryAPI, artist: ArtistName): this(
        album.id,
        album.title,
        artist,
        album.cover
    )
}
