/*
 * Resolves a banner URL for a BannerImageSize, and callers must handle a null result.
 */
package com.prirador.domain.entities.media

import java.net.URL

interface BannerImages {
    fun bannerForSize(size: BannerImageSize): URL?
}
