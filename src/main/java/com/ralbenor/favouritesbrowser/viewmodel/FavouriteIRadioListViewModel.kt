/*
 * Holds one product's iRadio favourites for the UI: the full list and its sort-and-filter config
 * share one list object, while iRadio(limit) returns separately fetched capped lists in
 * newest-added order.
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

class FavouriteIRadioListViewModel(val productId: ProductId) : ViewModel(), KoinComponent {
	private val favourites: FavouritesUseCases by inject()

	private val fullList = favourites.getUserSortedIRadio(productId)
	/**
	 * Taken once at construction, so every read returns the same LiveData instance.
	 */
	val iRadio: LiveData<List<Favourite>> = fullList.content
	val sortAndFilterableConfig = SortAndFilterableImpl(fullList)

	fun iRadio(limit: Int): LiveData<List<Favourite>> {
		val list = favourites.getIRadio(productId, limit)
		list.setSortMode(SortBy.DATE_ADDED, SortDirection.DESCEND)
		return list.content
	}

	/**
	 * Suspends until the use cases' reload of this product's iRadio favourites returns, so it must
	 * be called from a coroutine such as the view model scope.
	 */
	suspend fun refreshContent() {
		favourites.refreshIRadio(productId)
	}

	@Suppress("UNCHECKED_CAST")
	class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
		override fun <T : ViewModel> create(modelClass: Class<T>): T {
			return FavouriteIRadioListViewModel(productId) as T
		}
	}
}
