/*
 * Holds one playlist image URL and returns it whatever size is asked for, never null.
 */
package com.ralbenor.nstream.device.favourites

import com.prirador.domain.entities.media.ImageSize
import com.prirador.domain.entities.media.Images
import java.net.URL

internal class PlaylistFixedImages(private val image: URL) : Images {
    override fun imageForSize(size: ImageSize): URL {
        return image
    }
}
