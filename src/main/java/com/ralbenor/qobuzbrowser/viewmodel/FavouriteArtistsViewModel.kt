/*
 * Gives the UI layer the favourite artists for one product: the id handed to the Factory is stored
 * and passed to the Qobuz use cases on each fetch, while prefetch and content-error behaviour come
 * from delegated implementations created once per instance.
 */
package com.ralbenor.qobuzbrowser.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.FavouriteArtist
import com.prirador.domain.entities.sort.DynamicList
import com.prirador.domain.usecases.QobuzSpecificUseCases
import com.ralbenor.browser.viewmodel.delegates.ContentErrorHandlingDelegate
import com.ralbenor.browser.viewmodel.delegates.PrefetchDelegate
import com.ralbenor.browser.viewmodel.delegates.implementations.Prefetch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class FavouriteArtistsViewModel(
    val productId: ProductId
): ViewModel(), KoinComponent,
   PrefetchDelegate by Prefetch(),
   ContentErrorHandlingDelegate by ContentErrorHandlingDelegate.createDelegate() {

    /**
     * Koin resolves this lazily on first access, so the dependency must be registered before
     * favouriteArtists is first called.
     */
    private val qobuzUseCases: QobuzSpecificUseCases by inject()

    /**
     * Suspends, so callers need a coroutine; nothing is cached here, and each call goes back to
     * the use case.
     */
    suspend fun favouriteArtists(): DynamicList<FavouriteArtist> = qobuzUseCases.getFavouriteArtists(productId)

    class Factory(
        private val productId: ProductId
    ) : ViewModelProvider.NewInstanceFactory() {
        // The requested modelClass is not consulted; the unchecked cast holds only when the
        // provider asks for this view model's class.
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            FavouriteArtistsViewModel(productId) as T
    }
}
