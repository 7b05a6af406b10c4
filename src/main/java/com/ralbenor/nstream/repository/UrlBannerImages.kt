/*
 * Banner images that return the one stored URL, or null, whatever banner size is requested.
 */
package com.ralbenor.nstream.repository

import com.prirador.domain.entities.media.BannerImageSize
import com.prirador.domain.entities.media.BannerImages

import java.net.URL

internal class UrlBannerImages(private val hires: URL?) : BannerImages {
    override fun bannerForSize(size: BannerImageSize): URL? {
        return hires
    }
}
