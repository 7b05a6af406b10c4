/*
 * Exposes purchased albums as LiveData for a screen, fetched through an injected use case, while
 * prefetch, error-handling and playback behaviour come from delegate objects. A nested factory
 * supplies the product id that the constructor needs.
 */
package com.ralbenor.qobuzbrowser.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.sort.DynamicPagedList
import com.prirador.domain.usecases.QobuzSpecificUseCases
import com.ralbenor.browser.viewmodel.delegates.ContentErrorHandlingDelegate
import com.ralbenor.browser.viewmodel.delegates.PlaybackDelegate
import com.ralbenor.browser.viewmodel.delegates.PrefetchDelegate
import com.ralbenor.browser.viewmodel.delegates.implementations.Playback
import com.ralbenor.browser.viewmodel.delegates.implementations.Prefetch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Each delegated interface forwards its members to an instance built once per view model; only
 * Playback receives the product id.
 */
class PurchasedAlbumsViewModel(private val productId: ProductId) : ViewModel(),
    KoinComponent,
    PrefetchDelegate by Prefetch(),
    ContentErrorHandlingDelegate by ContentErrorHandlingDelegate.createDelegate(),
    PlaybackDelegate by Playback(productId)
{

    /**
     * Resolved lazily from Koin on first access, which happens when the liveData block first runs.
     */
    private val qobuzUseCases by inject<QobuzSpecificUseCases>()

    /**
     * The builder starts only once an observer is active, so the fetch waits until then and emits
     * a single list.
     */
    val purchaseAlbums: LiveData<DynamicPagedList<AlbumSummary>> = liveData {
        emit(qobuzUseCases.getPurchasedAlbums())
    }

    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Whatever modelClass is requested, this returns a PurchasedAlbumsViewModel through an
            // unchecked cast, so callers should request only this type.
            return PurchasedAlbumsViewModel(productId) as T
        }
    }

}
