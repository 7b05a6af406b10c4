/*
 * Holds the paged album summaries for one FeaturedAlbums selection, fetched through the injected
 * Qobuz use cases and exposed as LiveData. Prefetching and content-error handling are delegated to
 * objects created with the view model. The nested Factory carries the selection and productId into
 * the constructor. productId is stored but not read by any code shown here.
 */
package com.ralbenor.qobuzbrowser.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.FeaturedAlbums
import com.prirador.domain.entities.sort.DynamicPagedList
import com.prirador.domain.usecases.QobuzSpecificUseCases
import com.ralbenor.browser.viewmodel.delegates.ContentErrorHandlingDelegate
import com.ralbenor.browser.viewmodel.delegates.PrefetchDelegate
import com.ralbenor.browser.viewmodel.delegates.implementations.Prefetch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class QobuzFeaturedAlbumsViewModel(private val featuredAlbum: FeaturedAlbums, private val productId: ProductId) : ViewModel(),
        KoinComponent,
        PrefetchDelegate by Prefetch(),
        ContentErrorHandlingDelegate by ContentErrorHandlingDelegate.createDelegate() {

    /**
     * ViewModelProvider cannot pass arguments to a constructor itself, so this factory captures
     * them and builds the view model on request.
     */
    class Factory(private val featuredAlbum: FeaturedAlbums, private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The cast is unchecked, so any requested class receives this type; a mismatched
            // request fails only where the result is used.
            return QobuzFeaturedAlbumsViewModel(featuredAlbum, productId) as T
        }
    }

    /**
     * Koin resolves this lazily, on first use inside the featuredAlbums block.
     */
    private val qobuzUseCases: QobuzSpecificUseCases by inject()

    /**
     * The use case is called with the constructor's featuredAlbum once an observer becomes active.
     * The resulting list is emitted once and then kept for later observers.
     */
    val featuredAlbums: LiveData<DynamicPagedList<AlbumSummary>> = liveData {
        emit(qobuzUseCases.getFeaturedAlbums(featuredAlbum))
    }
}
