/*
 * Gets a list of image URLs for a requested width and height; it suspends, so callers must run
 * inside a coroutine.
 */
package com.prirador.domain.entities.media

import java.net.URL

interface ImageSet {
    suspend fun imagesForSize(width: Int, height: Int): List<URL>
}
