/*
 * Converts a playlist summary into a favourite entry. When a large banner exists, it becomes a
 * single image that is returned for every requested size; otherwise the summary's own images are
 * used. The favourite's id is built from the playlist id, and its date comes from the summary's
 * modification time.
 */
package com.ralbenor.model.favourites.implementation.playlists

import com.prirador.domain.entities.media.BannerImageSize
import com.prirador.domain.entities.media.CompositionalImage
import com.prirador.domain.entities.media.Favourite
import com.prirador.domain.entities.media.ImageSize
import com.prirador.domain.entities.media.Images
import com.prirador.domain.entities.media.MediaType
import com.prirador.domain.entities.media.PlaylistSummary
import com.ralbenor.naimproductrepository.entities.FavouriteImpl

import java.net.URL

private const val QOBUZ_FAVOURITE_ID = "c94b878e-e827-43a9-85f4-7d87ad5e651a"
private const val TIDAL_FAVOURITE_ID = "5a4adb9d-1f97-46c8-922d-4be5ea03b938"
private const val UPNP_FAVOURITE_ID = "5e03d709-219f-4439-bcf7-88a271983552"

fun PlaylistSummary.toFavourite(): Favourite {
    // Null when the summary has no large banner, which selects the fallback below.
    val bannerImage =
        banners.bannerForSize(BannerImageSize.LARGE)?.let { image ->
            object : Images {
                override fun imageForSize(size: ImageSize): URL? {
                    return image
                }
            }
        }

    // Prefer the large banner, falling back to the playlist images
    val favouriteImages =
        if (bannerImage != null) {
            // The banner is wrapped as a single compositional image, whereas the fallback passes
            // the summary's images through as they are.
            CompositionalImage.Single(bannerImage)
        } else {
            images
        }

    // Playlist favourites are always available and are never marked hi-res, max or explicit.
    return FavouriteImpl(
        PlaylistFavouriteIdImpl(this.id),
        title,
        owner,
        favouriteImages,
        modifiedAt,
        source,
        MediaType.Playlist,
        isAvailable = true,
        isHires = false,
        isMax = false,
        hasExplicitLyrics = false
    )
}
