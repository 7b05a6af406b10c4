/*
 * Builds Images lookups keyed by ImageSize from three kinds of source: a full ImageAPI record, a
 * pair of banner strings, or a single URL from which larger variants are derived. Each factory
 * collects entries through addImageIfItExists into a mutable map and then wraps a read-only copy,
 * so the entity's contents are fixed after creation.
 */
package com.ralbenor.qobuzsdk.model

import com.ralbenor.qobuzsdk.api.common.ImageAPI
import com.ralbenor.qobuzsdk.domain.ImageSize
import com.ralbenor.qobuzsdk.domain.Images
import com.ralbenor.qobuzsdk.utilities.addImageIfItExists
import java.net.URL

internal class ImagesEntity private constructor(private val images: Map<ImageSize, URL>) : Images {
    /**
     * Returns null for any size that no factory call stored.
     */
    override fun imageFor(size: ImageSize): URL? =
        if (images.containsKey(size)) {
            images[size]
        } else null

    companion object {
        fun create(image: ImageAPI?): Images = mutableMapOf<ImageSize, URL>().let { imageMap ->
            image?.let {
                addImageIfItExists(image.extralarge, ImageSize.EXTRA_LARGE, imageMap)
                addImageIfItExists(image.large, ImageSize.LARGE, imageMap)
                addImageIfItExists(image.medium, ImageSize.MEDIUM, imageMap)
                addImageIfItExists(image.mega, ImageSize.MEGA, imageMap)
                addImageIfItExists(image.large, ImageSize.LARGE, imageMap)
                addImageIfItExists(image.small, ImageSize.SMALL, imageMap)
                addImageIfItExists(image.thumbnail, ImageSize.THUMBNAIL, imageMap)
                addImageIfItExists(image.large, ImageSize.LARGE, imageMap)
                addImageIfItExists(image.back, ImageSize.BACK, imageMap)
            }
            ImagesEntity(imageMap.mapNotNull { (key, value) -> value?.let { key to value } }.toMap())
        }

        /**
         * The small banner is keyed as MINI_RECTANGLE and the large banner as RECTANGLE.
         */
        fun create(smallBanner: String?, largeBanner: String?): Images {
            val imagesMap = mutableMapOf<ImageSize, URL>()
            addImageIfItExists(smallBanner, ImageSize.MINI_RECTANGLE, imagesMap)
            addImageIfItExists(largeBanner, ImageSize.RECTANGLE, imagesMap)
            return ImagesEntity(imagesMap.mapNotNull { (key, value) -> value?.let { key to value } }.toMap())
        }

        fun create(url: String?): Images {
            // A null URL gives an empty lookup, so imageFor returns null for every size.
            if (url == null) return ImagesEntity(emptyMap())
            val imagesMap = mutableMapOf<ImageSize, URL>()
            addImageIfItExists(url, ImageSize.SMALL, imagesMap)
            // Medium and large variants are derived from the small image path
            if (url.contains("/small/")) {
                addImageIfItExists(url.replace("/small/", "/medium/"), ImageSize.MEDIUM, imagesMap)
                addImageIfItExists(url.replace("/small/", "/large/"), ImageSize.LARGE, imagesMap)
            }
            return ImagesEntity(imagesMap.mapNotNull { (key, value) -> value?.let { key to value } }.toMap())
        }

    }
}
