/*
 * Declares the contract for a store of favourites. Suspend calls refresh, fetch, check and remove
 * single entries, while plain calls hand back LiveData lists of one category for a given product.
 */
package com.ralbenor.naimproductrepository.models.favourites

import androidx.lifecycle.LiveData
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.ids.Favourited
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.Favourite

interface Favourites {
    suspend fun refresh()
    /**
     * The nullable result lets an implementation report that no favourite matches the id, so
     * callers must handle absence.
     */
    suspend fun get(favouriteId: FavouriteId): Favourite?
    fun getFavourited(favouriteId: FavouriteId): Favourited
    /**
     * Each category getter is non-suspending and returns LiveData, so results reach callers
     * through observers rather than as a direct return value.
     */
    fun getTracks(productId: ProductId): LiveData<List<Favourite>>
    fun getPlaylists(productId: ProductId): LiveData<List<Favourite>>
    fun getArtists(productId: ProductId): LiveData<List<Favourite>>
    fun getAlbums(productId: ProductId): LiveData<List<Favourite>>
    fun getDabStations(productId: ProductId): LiveData<List<Favourite>>
    fun getFmStations(productId: ProductId): LiveData<List<Favourite>>
    fun getIRadioStations(productId: ProductId): LiveData<List<Favourite>>
    fun getSpotify(productId: ProductId): LiveData<List<Favourite>>
    suspend fun unfavourite(favouriteId: FavouriteId)
    suspend fun isAvailable(favouriteId: FavouriteId): Boolean
}
