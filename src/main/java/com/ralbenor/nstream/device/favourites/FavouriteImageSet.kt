/*
 * Builds a favourite's artwork by asking the shared audio metadata for its artist's albums and
 * keeping one medium image from each.
 */
package com.ralbenor.nstream.device.favourites

import com.common.ralbenor.extensions.head
import com.prirador.domain.entities.media.ImageSet
import com.prirador.domain.entities.media.ImageSize
import com.ralbenor.browser.LeoIdentifyBodger
import com.ralbenor.leo.LeoFavourite
import com.ralbenor.nstream.device.Device
import java.net.URL

// Artwork of up to four albums by the favourite's artist
class FavouriteImageSet(private val impl: FavouritesImpl, private val favourite: LeoFavourite, private val results: Map<*,*>, private val device: Device) : ImageSet {
    override suspend fun imagesForSize(width: Int, height: Int): List<URL> {
        val result = impl.audioMetadata.getAlbums(LeoIdentifyBodger.artistId(favourite.ussi, favourite.productItem), 4)
        // A null success gives an empty list, and albums with no medium image are dropped, so the
        // list may be shorter.
        return result.success?.head(4)?.mapNotNull { it.images.imageForSize(
            ImageSize.MEDIUM) } ?: emptyList()
    }
}
