/*
 * Holds a paged list of purchased tracks for a screen, loaded once through the injected Qobuz use
 * cases and published as LiveData. Error handling and playback come from delegates built when the
 * view model is created, and the Playback delegate gets the same productId. The nested Factory
 * supplies that id, since the default provider cannot pass constructor arguments.
 */
package com.ralbenor.qobuzbrowser.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.Track
import com.prirador.domain.entities.sort.DynamicPagedList
import com.prirador.domain.usecases.QobuzSpecificUseCases
import com.ralbenor.browser.viewmodel.delegates.ContentErrorHandlingDelegate
import com.ralbenor.browser.viewmodel.delegates.PlaybackDelegate
import com.ralbenor.browser.viewmodel.delegates.implementations.Playback
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PurchasedTracksViewModel(val productId: ProductId) : ViewModel(),
        KoinComponent,
        ContentErrorHandlingDelegate by ContentErrorHandlingDelegate.createDelegate(),
        PlaybackDelegate by Playback(productId) {

    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The cast is unchecked, so whatever class is requested gets a
            // PurchasedTracksViewModel; request only this type.
            return PurchasedTracksViewModel(productId) as T
        }
    }

    /**
     * Koin resolves this lazily on first access, which happens inside the liveData block below.
     */
    private val qobuzUseCases: QobuzSpecificUseCases by inject()

    /**
     * The block starts when the LiveData gains an active observer. Once it completes, later
     * observers get the cached list without another fetch.
     */
    val purchasedTracks: LiveData<DynamicPagedList<Track>> = liveData {
        emit(qobuzUseCases.getPurchasedTracks())
    }

}
