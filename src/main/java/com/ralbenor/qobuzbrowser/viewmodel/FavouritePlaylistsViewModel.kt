/*
 * Supplies the user's favourite playlists for one product, with playback, prefetch and
 * content-error handling added by interface delegation. The product id given to the Factory is
 * stored and used in two places: it builds the Playback delegate at construction and is passed to
 * the Qobuz use cases on every playlist fetch. Each delegate is created once per view model
 * instance.
 */
package com.ralbenor.qobuzbrowser.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.sort.DynamicList
import com.prirador.domain.usecases.QobuzSpecificUseCases
import com.ralbenor.browser.viewmodel.delegates.ContentErrorHandlingDelegate
import com.ralbenor.browser.viewmodel.delegates.PlaybackDelegate
import com.ralbenor.browser.viewmodel.delegates.PrefetchDelegate
import com.ralbenor.browser.viewmodel.delegates.implementations.Playback
import com.ralbenor.browser.viewmodel.delegates.implementations.Prefetch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class FavouritePlaylistsViewModel(
    private val productId: ProductId
): ViewModel(), KoinComponent,
   PrefetchDelegate by Prefetch(),
   ContentErrorHandlingDelegate by ContentErrorHandlingDelegate.createDelegate(),
   PlaybackDelegate by Playback(productId) {

    /**
     * Resolved lazily from Koin on first access.
     */
    private val qobuzUseCases: QobuzSpecificUseCases by inject()

    /**
     * Suspending call with no caching here; each call queries the use case again.
     */
    suspend fun userPlaylist(): DynamicList<PlaylistSummary> = qobuzUseCases.getFavouritePlaylists(productId)

    class Factory(
        private val productId: ProductId
    ) : ViewModelProvider.NewInstanceFactory() {
        // The requested modelClass is ignored; the cast assumes the provider asked for this class.
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            FavouritePlaylistsViewModel(productId) as T
    }
}
