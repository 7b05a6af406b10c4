/*
 * Wraps one artwork URL, possibly null, as Images returning it for every requested size.
 */
package com.ralbenor.nstream.device.playlists

import com.prirador.domain.entities.media.ImageSize
import com.prirador.domain.entities.media.Images

import java.net.URL

internal class FavouriteArtwork(private val image: URL?) : Images {
    override fun imageForSize(size: ImageSize) = image
}
