/*
 * Exposes four featured album lists as LiveData, each built by wrap from a use-case call for eight
 * albums of one FeaturedAlbums kind. wrap runs the fetch inside a liveData coroutine builder, so
 * the request starts only once the LiveData has an active observer. A success emits the list once;
 * a failure is only logged. Prefetch and error handling come from delegation, and the nested
 * Factory builds the model for a given product id.
 */
package com.ralbenor.qobuzbrowser.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData

import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.FeaturedAlbums
import com.prirador.domain.entities.sort.DynamicList
import com.prirador.domain.usecases.QobuzSpecificUseCases
import com.ralbenor.browser.viewmodel.delegates.ContentErrorHandlingDelegate
import com.ralbenor.browser.viewmodel.delegates.PrefetchDelegate
import com.ralbenor.browser.viewmodel.delegates.implementations.Prefetch
import com.ralbenor.types.Request

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import timber.log.Timber

class FeaturedAlbumsViewModel(val productId: ProductId) : ViewModel(),
    KoinComponent,
    PrefetchDelegate by Prefetch(),
    ContentErrorHandlingDelegate by ContentErrorHandlingDelegate.createDelegate() {

    private val qobuzUseCases: QobuzSpecificUseCases by inject()
    val filterText = MutableLiveData<String>("")
    val filterGenres = MutableLiveData<Set<GenreId>>(emptySet())

    /**
     * These four properties are initialised when the model is built, but no request is sent until
     * each one is observed.
     */
    val newReleases: LiveData<DynamicList<AlbumSummary>> = wrap { qobuzUseCases.getFeaturedAlbums(8, FeaturedAlbums.QOBUZ_NEW_RELEASES) }
    val recentReleases: LiveData<DynamicList<AlbumSummary>> = wrap { qobuzUseCases.getFeaturedAlbums(8, FeaturedAlbums.QOBUZ_RECENT_RELEASES) }
    val pressAwards: LiveData<DynamicList<AlbumSummary>> = wrap { qobuzUseCases.getFeaturedAlbums(8, FeaturedAlbums.QOBUZ_PRESS_AWARDS) }
    val mostStreamed: LiveData<DynamicList<AlbumSummary>> = wrap { qobuzUseCases.getFeaturedAlbums(8, FeaturedAlbums.QOBUZ_MOST_STREAMED) }

    /**
     * Does not set up a live data - so the response is not used
     */
    suspend fun preFetchFeaturedAlbums(featured: FeaturedAlbums) {
        // do not consume this call - it is only to prefetch the required list
        qobuzUseCases.getFeaturedAlbums(featured)
    }

    private fun wrap(fetch: suspend () -> Request<out DynamicList<AlbumSummary>, out QobuzSpecificUseCases.Failure>): LiveData<DynamicList<AlbumSummary>> {
        // failures are only logged; successful results are emitted
        return liveData {
            val request = fetch()
            when (request) {
                is Request.Failure -> {
                    // The message may be null, so the log falls back to an empty string after the
                    // reason.
                    Timber.w("${request.reason} : ${request.message ?: ""}")

                }
                is Request.Success -> {
                    // A failed request emits nothing, so observers of that list keep seeing no
                    // value.
                    emit(request.result)
                }
            }
        }
    }


    @Suppress("UNCHECKED_CAST")
    class Factory internal constructor(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {

        /**
         * modelClass is ignored and a FeaturedAlbumsViewModel is always returned; the cast is
         * unchecked, which is why the warning is suppressed on the class.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return FeaturedAlbumsViewModel(productId) as T
        }
    }

}
