/*
 * Four named image sizes used as keys for Images.imageForSize.
 */
package com.prirador.domain.entities.media

enum class ImageSize {
    THUMBNAIL,
    SMALL,
    MEDIUM,
    LARGE,
}
