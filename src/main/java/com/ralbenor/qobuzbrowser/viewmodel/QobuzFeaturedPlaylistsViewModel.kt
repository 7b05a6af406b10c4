/*
 * Exposes one featured playlist category to the UI as two LiveData streams: the category record,
 * picked out of the full category list by playlistCategoryId, and the paged playlists in that
 * category. Both read from the injected Qobuz use cases, and Factory passes the constructor
 * arguments through ViewModelProvider.
 */
package com.ralbenor.qobuzbrowser.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.FeaturedPlaylist
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.sort.DynamicPagedList
import com.prirador.domain.usecases.QobuzSpecificUseCases
import com.ralbenor.browser.viewmodel.delegates.ContentErrorHandlingDelegate
import com.ralbenor.browser.viewmodel.delegates.PrefetchDelegate
import com.ralbenor.browser.viewmodel.delegates.implementations.Prefetch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class QobuzFeaturedPlaylistsViewModel(
        private val playlistCategoryId: String,
        private val productId: ProductId
    )
    : ViewModel(), KoinComponent,
    PrefetchDelegate by Prefetch(),
    ContentErrorHandlingDelegate by ContentErrorHandlingDelegate.createDelegate() {

    /**
     * Resolved lazily by Koin on first use.
     */
    private val qobuzSpecificUseCategory: QobuzSpecificUseCases by inject()

    // The featured category whose id matches playlistCategoryId
    val title: LiveData<FeaturedPlaylist> = emitLiveDataWithErrorHandling2(viewModelScope,
        convert = { playlists: List<FeaturedPlaylist> -> playlists.firstOrNull { it.id == playlistCategoryId }!! },
        { qobuzSpecificUseCategory.getFeaturedPlaylistCategories() })

    /**
     * Because this uses the liveData builder, the fetch starts only when an observer becomes
     * active, and it emits a single paged list.
     */
    val content: LiveData<DynamicPagedList<PlaylistSummary>> = liveData {
        emit(qobuzSpecificUseCategory.getFeaturedPlaylists(playlistCategoryId))
    }

    class Factory(
            private val playlistCategoryId: String,
            private val productId: ProductId
        ) : ViewModelProvider.NewInstanceFactory() {

        /**
         * The cast is unchecked: create always builds this view model, whatever modelClass is
         * requested.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T
            = QobuzFeaturedPlaylistsViewModel(playlistCategoryId, productId) as T
    }
}
