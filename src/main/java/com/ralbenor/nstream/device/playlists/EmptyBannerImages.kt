/*
 * Supplies a BannerImages with no banner for any size, so callers always receive null.
 */
package com.ralbenor.nstream.device.playlists

import com.prirador.domain.entities.media.BannerImageSize
import com.prirador.domain.entities.media.BannerImages

import java.net.URL

internal class EmptyBannerImages : BannerImages {
    override fun bannerForSize(size: BannerImageSize): URL? {
        return null
    }

}
