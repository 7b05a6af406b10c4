/*
 * Gives the UI one product's FM favourites as LiveData: a full list sorted and filtered through
 * its config, and capped lists sorted newest-added first.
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

class FavouriteFmListViewModel(val productId: ProductId) : ViewModel(), KoinComponent {
    /**
     * Resolved lazily, but its first use is in fullList's initialiser, so the Koin lookup happens
     * during construction.
     */
    private val favourites: FavouritesUseCases by inject()

    private val fullList = favourites.getUserSortedFm(productId)
    val fm: LiveData<List<Favourite>> = fullList.content
    val sortAndFilterableConfig = SortAndFilterableImpl(fullList)

    /**
     * Each call fetches a new list for the given limit, and its fixed order ignores the user's
     * sort config.
     */
    fun fm(limit: Int): LiveData<List<Favourite>> {
        val list = favourites.getFm(productId, limit)
        list.setSortMode(SortBy.DATE_ADDED, SortDirection.DESCEND)
        return list.content
    }

    suspend fun refreshContent() {
        favourites.refreshFm(productId)
    }

    /**
     * Ignores modelClass, so it must only be asked for FavouriteFmListViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return FavouriteFmListViewModel(productId) as T
        }
    }
}
