/*
 * Gives one product's favourite albums to the UI. Prefetching and content-error handling are
 * delegated to a Prefetch instance and to ContentErrorHandlingDelegate.createDelegate().
 * userAlbums suspends and returns the use case's DynamicList for the product. The nested Factory
 * is needed because NewInstanceFactory alone cannot pass productId to the constructor.
 */
package com.ralbenor.qobuzbrowser.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.FavouriteAlbum
import com.prirador.domain.entities.sort.DynamicList
import com.prirador.domain.usecases.QobuzSpecificUseCases
import com.ralbenor.browser.viewmodel.delegates.ContentErrorHandlingDelegate
import com.ralbenor.browser.viewmodel.delegates.PrefetchDelegate
import com.ralbenor.browser.viewmodel.delegates.implementations.Prefetch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FavouriteAlbumsViewModel(private val productId: ProductId) :
	ViewModel(),
	KoinComponent,
	PrefetchDelegate by Prefetch(),
	ContentErrorHandlingDelegate by ContentErrorHandlingDelegate.createDelegate()
{
	private val qobuzUseCases: QobuzSpecificUseCases by inject()

	suspend fun userAlbums(): DynamicList<FavouriteAlbum> = qobuzUseCases.getFavouriteAlbums(productId)

	class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
		// Ignores modelClass and builds a FavouriteAlbumsViewModel from the stored productId, cast
		// to T.
		override fun <T : ViewModel> create(modelClass: Class<T>): T = FavouriteAlbumsViewModel(productId) as T
	}
}
