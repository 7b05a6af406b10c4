/*
 * Adapts a Qobuz SDK image set to the domain Images interface by copying the URLs for four sizes
 * into a map once, at construction; lookups then read only that map.
 */
package com.ralbenor.audiometadata.implementations

import com.prirador.domain.entities.media.ImageSize
import com.prirador.domain.entities.media.Images
import java.net.URL

class ImagesImpl(qobuz: com.ralbenor.qobuzsdk.domain.Images) : Images {
    private val images = hashMapOf<ImageSize, URL>()

    /**
     * A size for which the SDK returns null gets no entry, so imageForSize returns null for that
     * size.
     */
    init {
        qobuz.imageFor(com.ralbenor.qobuzsdk.domain.ImageSize.THUMBNAIL)?.let {
            images[ImageSize.THUMBNAIL] = it
        }
        qobuz.imageFor(com.ralbenor.qobuzsdk.domain.ImageSize.SMALL)?.let {
            images[ImageSize.SMALL] = it
        }
        qobuz.imageFor(com.ralbenor.qobuzsdk.domain.ImageSize.MEDIUM)?.let {
            images[ImageSize.MEDIUM] = it
        }
        qobuz.imageFor(com.ralbenor.qobuzsdk.domain.ImageSize.LARGE)?.let {
            images[ImageSize.LARGE] = it
        }
    }

    override fun imageForSize(size: ImageSize): URL? {
        return images[size]
    }
}
