/*
 * Images backed by a single optional URL, which is returned unchanged for every requested size.
 */
package com.ralbenor.nstream.repository

import com.prirador.domain.entities.media.ImageSize
import com.prirador.domain.entities.media.Images

import java.net.URL

class UrlImages(private val image: URL?) : Images {
    override fun imageForSize(size: ImageSize): URL? {
        return image
    }
}
