/*
 * Backs a favourite albums list for one product. A user-sorted DynamicList feeds both the exposed
 * albums content and the sort-and-filter config, so both work on the same list object.
 * albums(limit) builds a separate list sorted newest first. Album ids are resolved from favourite
 * ids on demand, and refreshing is delegated to the use cases.
 */
package com.ralbenor.favouritesbrowser.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.ids.Favourited
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.Favourite
import com.prirador.domain.entities.sort.DynamicList
import com.prirador.domain.entities.sort.SortBy
import com.prirador.domain.entities.sort.SortDirection
import com.prirador.domain.usecases.FavouritesUseCases
import com.ralbenor.favouritesbrowser.viewmodel.delegates.SortAndFilterableImpl

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FavouriteAlbumListViewModel(
    val productId: ProductId
) : ViewModel(), KoinComponent {

    private val favourites: FavouritesUseCases by inject()

    /**
     * Reading favourites here resolves the injected use cases during construction.
     */
    private val fullList: DynamicList<Favourite> = favourites.getUserSortedAlbums(productId)
    val albums = fullList.content

    val sortAndFilterableConfig = SortAndFilterableImpl(fullList)

    /**
     * Each call asks the use cases for a list with this limit and sets it to date added,
     * descending, before exposing its content.
     */
    fun albums(limit: Int): LiveData<List<Favourite>> = favourites.getAlbums(productId, limit).apply {
        setSortMode(SortBy.DATE_ADDED, SortDirection.DESCEND)
    }.content

    /**
     * Returns null when the favourite resolves to anything other than an album.
     */
    suspend fun getAlbum(favouriteId: FavouriteId): AlbumId? =
        when (val favourited = favourites.getFavourited(favouriteId)) {
            is Favourited.Album -> favourited.albumId
            else -> null
        }

    suspend fun refreshContent() {
        favourites.refreshAlbums(productId)
    }

    /**
     * Ignores modelClass and always builds this view model with the stored product id.
     */
    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            FavouriteAlbumListViewModel(productId) as T
    }
}
