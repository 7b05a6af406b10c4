/*
 * Gives the UI one product's Spotify favourites as LiveData. A user-sorted full list is fetched
 * once at construction. Its content and a sort-and-filter wrapper both come from that single list,
 * while spotify(limit) fetches a separate shortened list on each call.
 */
package com.ralbenor.favouritesbrowser.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.Favourite
import com.prirador.domain.entities.sort.SortBy
import com.prirador.domain.entities.sort.SortDirection
import com.prirador.domain.usecases.FavouritesUseCases
import com.ralbenor.favouritesbrowser.viewmodel.delegates.SortAndFilterableImpl
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class FavouriteSpotifyListViewModel(val productId: ProductId): ViewModel(), KoinComponent {
    class Factory(private val productId: ProductId): ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T = FavouriteSpotifyListViewModel(productId) as T
    }

    private val favourites: FavouritesUseCases by inject()
    /**
     * Runs during construction and reads the injected favourites delegate, so that property must
     * stay declared above this one or its delegate is still null here.
     */
    private val fullList  = favourites.getUserSortedSpotify(productId)

    val spotify = fullList.content
    val sortAndFilterableConfig = SortAndFilterableImpl(fullList)

    fun spotify(limit: Int): LiveData<List<Favourite>>{
        val spotify = favourites.getSpotify(productId, limit)
        // Newest-added first is applied to the list returned by this call, not to fullList, so the
        // user's chosen sort is left untouched.
        spotify.setSortMode(SortBy.DATE_ADDED, SortDirection.DESCEND)
        return spotify.content
    }

    /**
     * Suspends until the use case's refresh returns, so it must be called from a coroutine.
     */
    suspend fun refreshContent(){
        favourites.refreshSpotify(productId)
    }
}
