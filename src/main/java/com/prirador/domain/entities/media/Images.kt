/*
 * Resolves an image URL for each ImageSize; noImage is one shared, eagerly built instance that
 * returns null for every size.
 */
package com.prirador.domain.entities.media

import java.net.URL

interface Images {

    fun imageForSize(size: ImageSize): URL?

    companion object {
        val noImage = object : Images {
            override fun imageForSize(size: ImageSize): URL? {
                return null
            }
        }
    }
}
