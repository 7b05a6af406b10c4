/*
 * Looks up a Spotify favourite for one product. The SpotifyId is unpacked to find the product and
 * preset it names. Only when that product matches the wrapped LeoProduct is the preset completed
 * and mapped to a SpotifyFavourite. A mismatch or a completion error comes back as a
 * Request.Failure value instead of being thrown.
 */
package com.ralbenor.nstream.device.spotify

import com.prirador.domain.entities.ids.SpotifyId
import com.ralbenor.audiometadata.core.NaimIdentifyBodger
import com.ralbenor.leo.LeoProduct
import com.ralbenor.leo.LeoSpotifyPreset
import com.ralbenor.naimproduct.model.SpotifyFavourite
import com.ralbenor.naimproduct.model.SpotifyFavourites
import com.ralbenor.nstream.device.complete
import com.ralbenor.types.Request

class SpotifyFavouritesImpl(private val leoProduct: LeoProduct) : SpotifyFavourites {

    override suspend fun get(spotifyId: SpotifyId): Request<SpotifyFavourite, SpotifyFavourites.Failure> {
        val target = NaimIdentifyBodger.unpack(spotifyId)
        // An id that belongs to another product returns UNKNOWN_ITEM before any preset is built or
        // completed.
        return if (target.productId == leoProduct.productId) {
            val leo = LeoSpotifyPreset(target.id, "", leoProduct)
            // complete() yields an error message, or null on success
            val error = leo.complete()
            if (error != null) {
                Request.Failure(SpotifyFavourites.Failure.API, error)
            } else {
                // The result keeps the caller's original spotifyId rather than one rebuilt from
                // the unpacked target.
                Request.Success(leo.toSpotify(spotifyId))
            }
        } else {
            Request.Failure(
                SpotifyFavourites.Failure.UNKNOWN_ITEM,
                "This product is not associated with SpotifyId: ${spotifyId.value}"
            )
        }
    }

    private fun LeoSpotifyPreset.toSpotify(spotifyId: SpotifyId): SpotifyFavourite =
        SpotifyFavouriteImpl(spotifyId, name)
}
