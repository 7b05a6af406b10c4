/*
 * Builds an ImageSet from three optional lists of URL strings, one list per ImageSetSize. The
 * create factory fills a mutable map through mapImages and then wraps it in the private
 * constructor, so lookups only ever see what create stored.
 */
package com.ralbenor.qobuzsdk.model

import com.ralbenor.qobuzsdk.domain.ImageSet
import com.ralbenor.qobuzsdk.domain.ImageSetSize
import com.ralbenor.qobuzsdk.utilities.urlForString
import java.net.URL

internal class ImageSetEntity private constructor(private val images: Map<ImageSetSize, List<URL>>) : ImageSet {
    /**
     * Returns null only for a size whose input list was null. A size given an empty list, or only
     * strings that were dropped, returns an empty list instead.
     */
    override fun imagesFor(size: ImageSetSize): List<URL>? =
        if (images.containsKey(size)) {
            images[size]
        } else null

    companion object {
        fun create(images50: List<String?>?, images150: List<String?>?, images300: List<String?>?): ImageSetEntity =
            mutableMapOf<ImageSetSize, List<URL>>().let { map ->
                mapImages(images50, map, ImageSetSize.FIFTY)
                mapImages(images150, map, ImageSetSize.ONE_HUNDRED_AND_FIFTY)
                mapImages(images300, map, ImageSetSize.THREE_HUNDRED)
                ImageSetEntity(map)
            }

        private fun mapImages(
            images: List<String?>?,
            imageMap: MutableMap<ImageSetSize, List<URL>>,
            size: ImageSetSize
        ) {
            // Null strings, and strings for which urlForString gives null, are dropped, but the
            // filtered list is stored even when it ends up empty. For example, [null, "x"] with
            // "x" rejected stores an empty list for that size.
            images?.mapNotNull { it?.let { imageUrl -> urlForString(imageUrl) } }
                ?.let { imageList ->
                    imageMap[size] = imageList
                }
        }
    }
}
