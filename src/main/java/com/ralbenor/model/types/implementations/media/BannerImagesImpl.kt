/*
 * Maps each banner size to an optional image URL taken from the SDK's Images set, and answers
 * lookups by size.
 */
package com.ralbenor.model.types.implementations.media

import com.prirador.domain.entities.media.BannerImageSize
import com.prirador.domain.entities.media.BannerImages
import com.ralbenor.qobuzsdk.domain.ImageSize
import com.ralbenor.qobuzsdk.domain.Images
import java.net.URL

data class BannerImagesImpl(private val images: Map<BannerImageSize, URL?>) : BannerImages {

    companion object {
        /**
         * SMALL takes the mini rectangle image and LARGE the rectangle one; either URL may be
         * null.
         */
        operator fun invoke(qobuz: Images): BannerImages {
            return LinkedHashMap<BannerImageSize, URL?>().apply {
                set(BannerImageSize.SMALL, qobuz.imageFor(ImageSize.MINI_RECTANGLE))
                set(BannerImageSize.LARGE, qobuz.imageFor(ImageSize.RECTANGLE))
            }.let(::BannerImagesImpl)
        }
    }

    /**
     * Gives null both for a size missing from the map and for one stored without a URL.
     */
    override fun bannerForSize(size: BannerImageSize) = images[size]
}
