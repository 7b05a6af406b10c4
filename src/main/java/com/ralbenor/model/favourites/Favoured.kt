/*
 * Declares lookups and removal for favourites identified by FavouriteId. Per-category lists come
 * as Flows for a product, and single entries are fetched by id with a nullable result. Refresh
 * reloads a product's favourites, limited by a FavouriteType that defaults to ALL. Unfavourite
 * reports its outcome as an Acknowledgement over the nested Failure.
 */
package com.ralbenor.model.favourites

import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.ids.Favourited
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.Favourite
import com.ralbenor.model.favourites.implementation.favourites.FavouriteType
import com.ralbenor.types.Acknowledgement
import kotlinx.coroutines.flow.Flow

interface Favoured {
    /**
     * UNKNOWN is the only failure value, so callers can tell failure from success but cannot learn
     * the cause.
     */
    enum class Failure { UNKNOWN }

    suspend fun isAvailable(product: ProductId, favouriteId: FavouriteId): Boolean

    fun getAlbums(productId: ProductId): Flow<List<Favourite>>
    fun getArtists(productId: ProductId): Flow<List<Favourite>>
    fun getTracks(productId: ProductId): Flow<List<Favourite>>
    fun getFmStations(productId: ProductId): Flow<List<Favourite>>
    fun getDabStations(productId: ProductId): Flow<List<Favourite>>
    fun getPlaylists(productId: ProductId): Flow<List<Favourite>>
    fun getSpotify(productId: ProductId): Flow<List<Favourite>>
    fun getIRadioStations(productId: ProductId): Flow<List<Favourite>>

    suspend fun get(favouriteId: FavouriteId): Favourite?
    suspend fun getFavourited(favouriteId: FavouriteId): Favourited?

    suspend fun refresh(productId: ProductId, favouriteType: FavouriteType = FavouriteType.ALL)

    suspend fun unfavourite(favouriteId: FavouriteId): Acknowledgement<Failure>
}
