/*
 * Adapts a browse album into an ArtistSummary. It takes the album's artist name, fixes the source
 * to NAIM, and builds the artist id from the album's artist plus the product's productId.
 */
package com.ralbenor.nstream.device.albums

import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.media.ArtistSummary
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.audiometadata.core.LeoIdentifyBodger
import com.ralbenor.leolib.data.model.browse.Album as NaimAlbum

class AlbumArtistSummary(album: NaimAlbum, impl: LeoAlbumsImpl) : ArtistSummary {
    override val id: ArtistId = LeoIdentifyBodger.artistId(album.artist, impl.product.productId)
    override val name: String = album.artistName
    override val source: SourceType = SourceType.NAIM
}
