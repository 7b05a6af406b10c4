/*
 * Wraps one album image URL as Images and returns that same URL whatever size is asked for.
 */
package com.ralbenor.nstream.device.favourites

import com.prirador.domain.entities.media.ImageSize
import com.prirador.domain.entities.media.Images
import java.net.URL

class TidalAlbumImages(private val images: URL): Images {
    override fun imageForSize(size: ImageSize): URL? {
        return images
    }
}
