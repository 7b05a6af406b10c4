/*
 * Copies the four image sizes from the wrapped object into a map keyed by the domain's ImageSize,
 * once at construction, so later lookups read only that map.
 */
package com.ralbenor.model.types.implementations.media

import com.prirador.domain.entities.media.ImageSize
import com.prirador.domain.entities.media.Images
import java.net.URL

class ImagesImpl(qobuz: com.ralbenor.qobuzsdk.domain.Images) : Images {
    private val images = HashMap<ImageSize, URL>()

    /**
     * A size the source lacks gets no entry, so imageForSize returns null for it.
     */
    init {
        qobuz.imageFor(com.ralbenor.qobuzsdk.domain.ImageSize.THUMBNAIL)?.let { images[ImageSize.THUMBNAIL] = it }
        qobuz.imageFor(com.ralbenor.qobuzsdk.domain.ImageSize.SMALL)?.let { images[ImageSize.SMALL] = it }
        qobuz.imageFor(com.ralbenor.qobuzsdk.domain.ImageSize.MEDIUM)?.let { images[ImageSize.MEDIUM] = it }
        qobuz.imageFor(com.ralbenor.qobuzsdk.domain.ImageSize.LARGE)?.let { images[ImageSize.LARGE] = it }
    }

    override fun imageForSize(size: ImageSize): URL? = images[size]
}
