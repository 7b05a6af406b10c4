/*
 * Wraps one URL as Images and returns that same URL for whatever size is requested.
 */
package com.ralbenor.nstream.device.playlists

import com.prirador.domain.entities.media.ImageSize
import com.prirador.domain.entities.media.Images

import java.net.URL

internal class SingleImage(
    private val url: URL
) : Images {
    override fun imageForSize(size: ImageSize): URL {
        return url
    }

}
