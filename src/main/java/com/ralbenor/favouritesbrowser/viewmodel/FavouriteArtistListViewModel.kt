/*
 * Backs a favourite artists list for one product, following the same layout as the album list view
 * model. One user-sorted DynamicList is shared by the exposed artists content and the
 * sort-and-filter config. artists(limit) instead builds a separate list sorted newest first.
 * Favourite ids are mapped to artist ids on request, and refreshing goes through the use cases.
 */
package com.ralbenor.favouritesbrowser.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.prirador.domain.entities.ids.ArtistId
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

class FavouriteArtistListViewModel(
    val productId: ProductId
) : ViewModel(), KoinComponent {

    private val favourites: FavouritesUseCases by inject()

    /**
     * The injected use cases are first resolved here, while the view model is being constructed.
     */
    private val fullList: DynamicList<Favourite> = favourites.getUserSortedArtists(productId)
    val artists = fullList.content

    val sortAndFilterableConfig = SortAndFilterableImpl(fullList)

    /**
     * Each call requests a list capped at the given limit and sorts it by date added, newest
     * first.
     */
    fun artists(limit: Int): LiveData<List<Favourite>> = favourites.getArtists(productId, limit).apply {
        setSortMode(SortBy.DATE_ADDED, SortDirection.DESCEND)
    }.content

    /**
     * Yields null unless the favourite resolves to an artist.
     */
    suspend fun getArtist(favouriteId: FavouriteId): ArtistId? =
        when (val favourited = favourites.getFavourited(favouriteId)) {
            is Favourited.Artist -> favourited.artistId
            else -> null
        }

    suspend fun refreshContent() {
        favourites.refreshArtists(productId)
    }

    /**
     * Builds this view model with the stored product id whatever modelClass is requested.
     */
    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            FavouriteArtistListViewModel(productId) as T
    }
}
