/*
 * The two sizes for which BannerImages can be asked for a banner.
 */
package com.prirador.domain.entities.media

enum class BannerImageSize {
    SMALL,
    LARGE,
}
