/*
 * Maps banner sizes to image URLs. A companion factory builds that map from the SDK's Images.
 */
package com.ralbenor.audiometadata.implementations

import com.prirador.domain.entities.media.BannerImageSize
import com.prirador.domain.entities.media.BannerImages
import com.ralbenor.qobuzsdk.domain.ImageSize
import com.ralbenor.qobuzsdk.domain.Images
import java.net.URL

data class BannerImagesImpl(
    private var images: Map<BannerImageSize, URL>
) : BannerImages {

    /**
     * Gives null for any size that was not put into the map.
     */
    override fun bannerForSize(size: BannerImageSize) = images[size]

    companion object {
        /**
         * Lets callers write BannerImagesImpl(sdkImages). SMALL takes the MINI_RECTANGLE image and
         * LARGE takes the RECTANGLE image.
         */
        operator fun invoke(qobuz: Images): BannerImages = BannerImagesImpl(
            mutableMapOf<BannerImageSize, URL>().apply {
                put(BannerImageSize.SMALL, qobuz.imageFor(ImageSize.MINI_RECTANGLE))
                put(BannerImageSize.LARGE, qobuz.imageFor(ImageSize.RECTANGLE))
            }
        )
    }
}
