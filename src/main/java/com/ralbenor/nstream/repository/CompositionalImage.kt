/*
 * Wraps one optional URL as an Images value that returns that same URL for every requested size.
 */
package com.ralbenor.nstream.repository

import com.prirador.domain.entities.media.ImageSize
import com.prirador.domain.entities.media.Images
import java.net.URL

internal class CompositionalImage(private val url: URL?) : Images {
    override fun imageForSize(size: ImageSize): URL? {
        return url
    }
}
