/*
 * Picks image URLs from the wrapped image set for a requested width and height, choosing among
 * three stored sizes.
 */
package com.ralbenor.model.types.implementations.media

import com.prirador.domain.entities.media.ImageSet
import com.ralbenor.qobuzsdk.domain.ImageSetSize
import java.net.URL

data class ImageSetImpl(private var qobuz: com.ralbenor.qobuzsdk.domain.ImageSet) : ImageSet {
    override suspend fun imagesForSize(width: Int, height: Int): List<URL> {
        // The larger side picks the bucket: 200x40 gives 200, so THREE_HUNDRED is tried first.
        // Each branch falls back to the other sizes while imagesFor returns null, then to an empty
        // list.
        return when (val size = if (width > height) { width } else { height }) {
            in Int.MIN_VALUE..50 -> {
                qobuz.imagesFor(ImageSetSize.FIFTY) ?: qobuz.imagesFor(ImageSetSize.ONE_HUNDRED_AND_FIFTY) ?: qobuz.imagesFor(ImageSetSize.THREE_HUNDRED) ?: emptyList()
            }
            in 51..150 -> {
                qobuz.imagesFor(ImageSetSize.ONE_HUNDRED_AND_FIFTY) ?: qobuz.imagesFor(ImageSetSize.THREE_HUNDRED) ?: qobuz.imagesFor(ImageSetSize.FIFTY) ?: emptyList()
            }
            else -> {
                qobuz.imagesFor(ImageSetSize.THREE_HUNDRED) ?: qobuz.imagesFor(ImageSetSize.ONE_HUNDRED_AND_FIFTY) ?: qobuz.imagesFor(ImageSetSize.FIFTY) ?: emptyList()
            }
        }
    }
}
