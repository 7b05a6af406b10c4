/*
 * Serves one product's DAB favourites to the UI as LiveData: a full list whose order is set
 * through a sort-and-filter config, and capped lists ordered newest-added first, with
 * refreshContent asking the use cases to reload them.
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

class FavouriteDabListViewModel(val productId: ProductId) : ViewModel(), KoinComponent {
	/**
	 * Must stay above fullList, whose initialiser resolves it through Koin while the view model is
	 * being built.
	 */
	private val favourites: FavouritesUseCases by inject()

	private val fullList = favourites.getUserSortedDab(productId)
	val dab: LiveData<List<Favourite>> = fullList.content
	/**
	 * Built on the same list object whose content is exposed as dab.
	 */
	val sortAndFilterableConfig = SortAndFilterableImpl(fullList)

	fun dab(limit: Int): LiveData<List<Favourite>> {
		val list = favourites.getDab(productId, limit)
		list.setSortMode(SortBy.DATE_ADDED, SortDirection.DESCEND)
		return list.content
	}

	suspend fun refreshContent() {
		favourites.refreshDab(productId)
	}

	@Suppress("UNCHECKED_CAST")
	class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
		override fun <T : ViewModel> create(modelClass: Class<T>): T {
			return FavouriteDabListViewModel(productId) as T
		}
	}
}
