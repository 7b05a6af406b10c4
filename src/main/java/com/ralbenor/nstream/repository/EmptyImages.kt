/*
 * Images with no artwork: every size request returns null.
 */
package com.ralbenor.nstream.repository

import com.prirador.domain.entities.media.ImageSize
import com.prirador.domain.entities.media.Images

import java.net.URL

internal class EmptyImages : Images {
    override fun imageForSize(size: ImageSize): URL? = null
}
