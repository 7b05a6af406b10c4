/*
 * Supplies artwork for a LeoAlbum whatever size is asked for: null when the album has no artwork
 * URL, otherwise the URL getImageUrl builds from it.
 */
package com.ralbenor.nstream.device.albums

import com.prirador.domain.entities.media.ImageSize
import com.prirador.domain.entities.media.Images
import com.ralbenor.leo.LeoAlbum
import com.ralbenor.nstream.device.utilities.getImageUrl
import java.net.URL

class LeoAlbumImages(private val album: LeoAlbum) : Images {
    override fun imageForSize(size: ImageSize): URL? {
        return album.artworkUrl?.let {
            getImageUrl(it)
        }
    }
}
