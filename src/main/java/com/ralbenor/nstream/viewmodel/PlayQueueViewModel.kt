/*
 * Gives the UI synchronous lookups into one product's play queue, the current track and the track
 * at a given position, by delegating to the injected play-queue use cases; the Factory supplies
 * the product id.
 */
package com.ralbenor.nstream.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.usecases.PlayQueueUseCases
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PlayQueueViewModel(private val productId: ProductId) : ViewModel(), KoinComponent {

    private val useCases: PlayQueueUseCases by inject()

    fun currentPlayQueueTrack(): TrackId? = useCases.currentTrack(productId)

    fun trackAtIndex(index: Int): TrackId? {
        return useCases.currentTrackAtPosition(productId, index)
    }

    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        /**
         * modelClass is not checked; this always returns a PlayQueueViewModel for the stored id.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return PlayQueueViewModel(productId) as T
        }
    }
}
