/*
 * Returns the same stored URL, possibly null, for every image size and ignores the size argument.
 */
package com.ralbenor.nstream.repository

import com.prirador.domain.entities.media.ImageSize
import com.prirador.domain.entities.media.Images

import java.net.URL

internal class AlbumWithArtistUrlImages(private val image: URL?) : Images {
    override fun imageForSize(size: ImageSize): URL? {
        return image
    }
}
