/*
 * Wraps one image URL as Images, returning that same URL for every requested size.
 */
package com.ralbenor.nstream.device.favourites

import com.prirador.domain.entities.media.ImageSize
import com.prirador.domain.entities.media.Images
import java.net.URL

internal class FavouriteFixedImages(private val image: URL) : Images
{
    override fun imageForSize(size: ImageSize): URL?
    {
        return image
    }

}
