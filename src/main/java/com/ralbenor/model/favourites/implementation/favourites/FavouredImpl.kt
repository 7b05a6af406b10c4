/*
 * Presents product, Tidal, Qobuz and UPnP favourite sources as one Favoured view. Single-id
 * lookups and removal try the sources one after another in a fixed order, and the first source
 * that answers decides the result. The list getters merge the sources' flows with combine and join
 * the lists in that same order. Refresh, tracks, albums and artists use only the first three
 * sources, and the radio and Spotify getters read only the product source.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.ids.Favourited
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.Favourite
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.model.favourites.Favoured
import com.ralbenor.types.Acknowledgement
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

internal class FavouredImpl(
    private val productFavouriteDataSource: ProductFavourites,
    val qobuzFavouriteDataSource: QobuzFavourites,
    val tidalFavouriteDataSource: TidalFavourites,
    val upnpFavouritesDataSource: UpnpFavourites,
    private val logger: InAppLogger,
) : Favoured {
    /**
     * Runs up to four suspending lookups in order and returns the first non-null one, so an id
     * known to both product and Tidal resolves to the product entry; the result is null only after
     * all four return null.
     */
    override suspend fun get(favouriteId: FavouriteId): Favourite? {
        productFavouriteDataSource.get(favouriteId)?.let { favourite -> return favourite }
        tidalFavouriteDataSource.get(favouriteId)?.let { favourite -> return favourite }
        qobuzFavouriteDataSource.get(favouriteId)?.let { favourite -> return favourite }
        upnpFavouritesDataSource.get(favouriteId)?.let { favourite -> return favourite }

        return null
    }

    override suspend fun unfavourite(
        favouriteId: FavouriteId,
    ): Acknowledgement<Favoured.Failure> {
        // Each helper call is null only for NOT_FOUND, which moves on to the next source; a
        // success or any other failure returns at once, so a non-NOT_FOUND failure from the
        // product source stops Tidal, Qobuz and UPnP from being tried.
        unfavourite { productFavouriteDataSource.unfavourite(favouriteId) }?.let { return it }
        unfavourite { tidalFavouriteDataSource.unfavourite(favouriteId) }?.let { return it }
        unfavourite { qobuzFavouriteDataSource.unfavourite(favouriteId) }?.let { return it }
        unfavourite { upnpFavouritesDataSource.unfavourite(favouriteId) }?.let { return it }

        // Reached only when all four sources reported NOT_FOUND.
        return Acknowledgement.Failure(
            Favoured.Failure.UNKNOWN,
            "No favourite found to unfavourite for ${favouriteId.value}."
        )
    }

    override suspend fun isAvailable(
        product: ProductId,
        favouriteId: FavouriteId
    ): Boolean{
        // Availability comes entirely from get; an id that no source resolves counts as
        // unavailable rather than as an error.
        val favourite = get(favouriteId)
        return favourite?.isAvailable ?: false
    }

    /**
     * Refreshes run one after another, each waiting for the previous one; an exception from one
     * source skips the sources after it, and UPnP is not refreshed.
     */
    override suspend fun refresh(productId: ProductId, favouriteType: FavouriteType) {
        productFavouriteDataSource.refresh(productId, favouriteType)
        tidalFavouriteDataSource.refresh(productId, favouriteType)
        qobuzFavouriteDataSource.refresh(productId, favouriteType)
    }

    /**
     * combine emits nothing until every source flow has emitted once, then emits again whenever
     * any source changes, using the latest list from each; for example, 2 product, 1 Tidal and 0
     * Qobuz tracks give 3 entries in that order, with no de-duplication.
     */
    override fun getTracks(productId: ProductId): Flow<List<Favourite>> =
        combine(
            productFavouriteDataSource.getTracksFor(productId),
            tidalFavouriteDataSource.getTracksFor(productId),
            qobuzFavouriteDataSource.getTracksFor(productId)
        ) { product, tidal, qobuz ->
            product + tidal + qobuz
        }

    override fun getAlbums(productId: ProductId): Flow<List<Favourite>> =
        combine(
            productFavouriteDataSource.getAlbumsFor(productId),
            tidalFavouriteDataSource.getAlbumsFor(productId),
            qobuzFavouriteDataSource.getAlbumsFor(productId)
        ) { product, tidal, qobuz ->
            product + tidal + qobuz
        }

    override fun getArtists(productId: ProductId): Flow<List<Favourite>> =
        combine(
            productFavouriteDataSource.getArtistsFor(productId),
            tidalFavouriteDataSource.getArtistsFor(productId),
            qobuzFavouriteDataSource.getArtistsFor(productId)
        ) { product, tidal, qobuz ->
            product + tidal + qobuz
        }

    /**
     * Only the product source feeds this list, and map turns each emitted collection into a List
     * for the interface.
     */
    override fun getSpotify(productId: ProductId): Flow<List<Favourite>> =
        productFavouriteDataSource.getSpotifyFor(productId).map { it.toList() }

    override fun getIRadioStations(productId: ProductId): Flow<List<Favourite>> =
        productFavouriteDataSource.getIRadioFor(productId).map { it.toList() }

    override fun getFmStations(productId: ProductId): Flow<List<Favourite>> =
        productFavouriteDataSource.getFmFor(productId).map { it.toList() }

    override fun getDabStations(productId: ProductId): Flow<List<Favourite>> =
        productFavouriteDataSource.getDabFor(productId).map { it.toList() }

    /**
     * This is the only merged list that includes UPnP, so its combine waits for a first emission
     * from all four flows.
     */
    override fun getPlaylists(productId: ProductId): Flow<List<Favourite>> =
        combine(
            productFavouriteDataSource.getPlaylistsFor(productId),
            tidalFavouriteDataSource.getPlaylistsFor(productId),
            qobuzFavouriteDataSource.getPlaylistsFor(productId),
            upnpFavouritesDataSource.getPlaylistsFor(productId),
        ) { product, tidal, qobuz, upnp ->
            product + tidal + qobuz + upnp
        }

    override suspend fun getFavourited(favouriteId: FavouriteId): Favourited? {
        // Sources are checked in order; the first one that resolves the id wins.
        productFavouriteDataSource.getFavourited(favouriteId = favouriteId)?.let { return it }
        tidalFavouriteDataSource.getFavourited(favouriteId = favouriteId)?.let { return it }
        qobuzFavouriteDataSource.getFavourited(favouriteId = favouriteId)?.let { return it }
        upnpFavouritesDataSource.getFavourited(favouriteId = favouriteId)?.let { return it }

        return null
    }

    // Returns null when the source does not know the favourite, so the next source can be tried.
    private suspend fun unfavourite(
        block: suspend () -> Acknowledgement<FavouriteDataSource.UnFavouriteFailure>,
    ) = when (val ack = block()) {
        is Acknowledgement.Failure -> when (ack.reason) {
            // NOT_FOUND becomes null so the caller tries the next source; every other reason
            // becomes UNKNOWN, with the source's acknowledgement string as the message.
            FavouriteDataSource.UnFavouriteFailure.NOT_FOUND -> null
            else -> Acknowledgement.Failure(Favoured.Failure.UNKNOWN, ack.toString())
        }
        // A success is passed through unchanged, which makes the caller stop and return it.
        Acknowledgement.Success -> Acknowledgement.Success
    }
}
