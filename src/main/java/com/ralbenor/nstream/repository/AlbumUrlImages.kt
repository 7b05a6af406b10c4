/*
 * Images that ignore the requested size and return the one stored URL, or null.
 */
package com.ralbenor.nstream.repository

import com.prirador.domain.entities.media.ImageSize
import com.prirador.domain.entities.media.Images

import java.net.URL

class AlbumUrlImages(private val image: URL?) : Images {
    override fun imageForSize(size: ImageSize): URL? {
        return image
    }
}
