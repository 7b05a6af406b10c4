/*
 * Supplies album artwork from a browse album; the requested size is ignored, so every size yields
 * the URL that getImageUrl builds from the artwork value.
 */
package com.ralbenor.nstream.device.albums

import com.prirador.domain.entities.media.ImageSize
import com.prirador.domain.entities.media.Images
import com.ralbenor.leolib.data.model.browse.Album as NaimAlbum
import com.ralbenor.nstream.device.utilities.getImageUrl
import java.net.URL

class AlbumImages(private val album: NaimAlbum) : Images {
    override fun imageForSize(size: ImageSize): URL? = getImageUrl(album.artwork)
}
