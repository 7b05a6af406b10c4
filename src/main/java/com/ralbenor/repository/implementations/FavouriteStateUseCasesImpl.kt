/*
 * Implements the favourite-state use cases on top of three model collaborators. Favourites handles
 * lookups, writes and observation for each id type, Favoured handles removal by FavouriteId, and
 * Presets clears presets. Every setFavourite overload goes through one private helper. That helper
 * runs the favourite write first and, only if the write succeeds and the item is being
 * unfavourited, clears the matching preset. Model-layer failures become a domain Failure.UNKNOWN
 * that carries the text of the original acknowledgement.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.DabRadioId
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.ids.FmRadioId
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.SpotifyId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.usecases.FavouriteStateUseCases
import com.prirador.domain.usecases.FavouriteStateUseCases.Failure
import com.ralbenor.model.favourites.Favoured
import com.ralbenor.model.favourites.Favourites
import com.ralbenor.model.favourites.Presets
import com.ralbenor.types.Acknowledgement
import kotlinx.coroutines.flow.Flow

class FavouriteStateUseCasesImpl(
    private val favourites: Favourites,
    private val favoured: Favoured,
    private val presets: Presets,
) : FavouriteStateUseCases {

    /**
     * Each isFavourite overload is a direct pass-through to Favourites for that id type, with no
     * extra checks or mapping.
     */
    override suspend fun isFavourite(trackId: TrackId): Boolean =
        favourites.isFavourite(trackId)

    override suspend fun isFavourite(albumId: AlbumId): Boolean =
        favourites.isFavourite(albumId)

    override suspend fun isFavourite(artistId: ArtistId): Boolean =
        favourites.isFavourite(artistId)

    override suspend fun isFavourite(dabRadioId: DabRadioId): Boolean =
        favourites.isFavourite(dabRadioId)

    override suspend fun isFavourite(fmRadioId: FmRadioId): Boolean =
        favourites.isFavourite(fmRadioId)

    override suspend fun isFavourite(iRadioId: IRadioId): Boolean =
        favourites.isFavourite(iRadioId)

    override suspend fun isFavourite(spotifyId: SpotifyId): Boolean =
        favourites.isFavourite(spotifyId)

    /**
     * Unfavouriting a track also clears the preset for this product and track, passed as the
     * helper's optional second lambda.
     */
    override suspend fun setFavourite(
        productId: ProductId,
        trackId: TrackId,
        enableFavourite: Boolean,
    ) = setFavourite(
        enableFavourite,
        { favourites.setFavourite(productId, trackId, enableFavourite) },
        { presets.clearPreset(productId, trackId) },
    )

    override suspend fun setFavourite(
        productId: ProductId,
        albumId: AlbumId,
        enableFavourite: Boolean,
    ) = setFavourite(
        enableFavourite,
        { favourites.setFavourite(productId, albumId, enableFavourite) },
        { presets.clearPreset(productId, albumId) },
    )

    /**
     * No clearPreset lambda is passed for internet radio, so unfavouriting never clears a preset
     * here. The setPreset flag is forwarded to Favourites instead.
     */
    override suspend fun setFavourite(
        productId: ProductId,
        iRadioId: IRadioId,
        enableFavourite: Boolean,
        setPreset: Boolean,
    ) = setFavourite(
        enableFavourite,
        { favourites.setFavourite(productId, iRadioId, enableFavourite, setPreset) },
    )

    /**
     * Artist favourites pass no preset step, so only the favourite write happens in either
     * direction.
     */
    override suspend fun setFavourite(
        productId: ProductId,
        artistId: ArtistId,
        enableFavourite: Boolean,
    ) = setFavourite(
        enableFavourite,
        { favourites.setFavourite(productId, artistId, enableFavourite) },
    )

    override suspend fun setFavourite(
        productId: ProductId,
        dabRadioId: DabRadioId,
        enableFavourite: Boolean,
    ) = setFavourite(
        enableFavourite,
        { favourites.setFavourite(productId, dabRadioId, enableFavourite) },
        { presets.clearPreset(productId, dabRadioId) },
    )

    override suspend fun setFavourite(
        productId: ProductId,
        fmRadioId: FmRadioId,
        enableFavourite: Boolean,
    ) = setFavourite(
        enableFavourite,
        { favourites.setFavourite(productId, fmRadioId, enableFavourite) },
        { presets.clearPreset(productId, fmRadioId) },
    )

    /**
     * Like artists, Spotify ids pass no preset-clearing lambda.
     */
    override suspend fun setFavourite(
        productId: ProductId,
        spotifyId: SpotifyId,
        enableFavourite: Boolean,
    ) = setFavourite(
        enableFavourite,
        { favourites.setFavourite(productId, spotifyId, enableFavourite) },
    )

    /**
     * The favourite lambda is invoked exactly once, and its acknowledgement picks the branch.
     * clearPreset defaults to null for id types without presets. Example: a DAB id with
     * enableFavourite false and a successful write runs clearPreset, then returns Success. If the
     * write fails, clearPreset never runs and Failure.UNKNOWN is returned.
     */
    private suspend fun setFavourite(
        enableFavourite: Boolean,
        favourite: suspend () -> Acknowledgement<out Favourites.Failure>,
        clearPreset: (suspend () -> Unit)? = null,
    ) =
        when (val acknowledgement = favourite()) {
            is Acknowledgement.Failure -> Acknowledgement.Failure(
                Failure.UNKNOWN,
                acknowledgement.toString()
            )
            // Clearing waits until the favourite change is acknowledged, so a failed write leaves
            // presets untouched.
            Acknowledgement.Success -> {
                // Clear associated preset if unfavouriting and clearPreset lambda is not null
                if (!enableFavourite && clearPreset != null) {
                    // clearPreset returns Unit, so its outcome is not checked. Any exception it
                    // throws propagates out of setFavourite instead of becoming a Failure.
                    clearPreset()
                }
                Acknowledgement.Success
            }
        }

    /**
     * Removal by FavouriteId goes through Favoured and never clears a preset. Failures are mapped
     * the same way as in the helper.
     */
    override suspend fun unfavourite(favouriteId: FavouriteId) =
        when (val acknowledgement = favoured.unfavourite(favouriteId)) {
            is Acknowledgement.Failure -> Acknowledgement.Failure(
                Failure.UNKNOWN,
                acknowledgement.toString()
            )
            Acknowledgement.Success -> Acknowledgement.Success
        }

    /**
     * Each observeFavourite overload returns the Favourites flow unchanged, with no mapping or
     * error handling added here.
     */
    override fun observeFavourite(trackId: TrackId) =
        favourites.observeFavourite(trackId)

    override fun observeFavourite(albumId: AlbumId) =
        favourites.observeFavourite(albumId)

    override fun observeFavourite(artistId: ArtistId) =
        favourites.observeFavourite(artistId)

    override fun observeFavourite(dabRadioId: DabRadioId) =
        favourites.observeFavourite(dabRadioId)

    override fun observeFavourite(fmRadioId: FmRadioId) =
        favourites.observeFavourite(fmRadioId)

    override fun observeFavourite(iRadioId: IRadioId) =
        favourites.observeFavourite(iRadioId)

    override fun observeFavourite(spotifyId: SpotifyId) =
        favourites.observeFavourite(spotifyId)
}
