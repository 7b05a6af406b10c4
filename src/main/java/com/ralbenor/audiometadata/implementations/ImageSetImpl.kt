/*
 * Adapts an SDK image set to the domain ImageSet, mapping the requested dimensions onto three
 * fixed size buckets and falling back to the others when a bucket yields null.
 */
package com.ralbenor.audiometadata.implementations

import com.ralbenor.qobuzsdk.domain.ImageSet
import com.ralbenor.qobuzsdk.domain.ImageSetSize
import java.net.URL

data class ImageSetImpl(
    private var qobuz: ImageSet
) : com.prirador.domain.entities.media.ImageSet {

    override suspend fun imagesForSize(
        width: Int,
        height: Int
    ): List<URL> {

        // The larger side decides, so a 40x200 request gives 200 and is served from the 300 bucket
        // first.
        val size = if (width > height) width else height

        return when {
            size <= 50 -> this.qobuz.imagesFor(ImageSetSize.FIFTY)
                ?: this.qobuz.imagesFor(ImageSetSize.ONE_HUNDRED_AND_FIFTY)
                ?: this.qobuz.imagesFor(ImageSetSize.THREE_HUNDRED)
                ?: emptyList()

            // For 51 to 150, the 300 bucket is tried before the smaller 50 one; if every bucket is
            // null, the result is an empty list.
            size <= 150 -> this.qobuz.imagesFor(ImageSetSize.ONE_HUNDRED_AND_FIFTY)
                ?: this.qobuz.imagesFor(ImageSetSize.THREE_HUNDRED)
                ?: this.qobuz.imagesFor(ImageSetSize.FIFTY)
                ?: emptyList()

            else -> this.qobuz.imagesFor(ImageSetSize.THREE_HUNDRED)
                ?: this.qobuz.imagesFor(ImageSetSize.ONE_HUNDRED_AND_FIFTY)
                ?: this.qobuz.imagesFor(ImageSetSize.FIFTY)
                ?: emptyList()
        }
    }
}
