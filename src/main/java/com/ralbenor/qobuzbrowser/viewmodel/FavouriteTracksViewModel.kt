/*
 * Exposes favourite tracks for one product, fetched through Koin-injected use cases, with error
 * handling and playback supplied by interface delegation.
 */
package com.ralbenor.qobuzbrowser.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.FavouriteTrack
import com.prirador.domain.entities.sort.DynamicList
import com.prirador.domain.usecases.QobuzSpecificUseCases
import com.ralbenor.browser.viewmodel.delegates.ContentErrorHandlingDelegate
import com.ralbenor.browser.viewmodel.delegates.PlaybackDelegate
import com.ralbenor.browser.viewmodel.delegates.implementations.Playback

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Each delegated interface call is forwarded to an object built once per view model, and Playback
 * receives the same productId.
 */
class FavouriteTracksViewModel(
    val productId: ProductId,
) : ViewModel(),
    KoinComponent,
    ContentErrorHandlingDelegate by ContentErrorHandlingDelegate.createDelegate(),
    PlaybackDelegate by Playback(productId) {

    /**
     * Resolved lazily from Koin on first access, so Koin must be started before userTracks runs.
     */
    private val qobuzUseCases: QobuzSpecificUseCases by inject()

    suspend fun userTracks(): DynamicList<FavouriteTrack> =
        qobuzUseCases.getFavouriteTracks(productId)

    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        // Builds the view model with the factory's productId, whatever modelClass is passed.
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            FavouriteTracksViewModel(productId) as T
    }
}
