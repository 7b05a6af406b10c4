/*
 * Backs a home screen. It exposes featured new albums and featured playlists as LiveData that load
 * when first observed, a one-shot flag for a user without a subscription, and filter state.
 * Favourite lookups and prefetch methods are suspend functions that callers run in their own
 * coroutines, each passing a count of 8 to the use cases. Prefetch, error handling and playback
 * behaviour come from delegates, and the playback delegate gets the same product id. The
 * subscription check starts as soon as the model is built.
 */
package com.ralbenor.qobuzbrowser.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import com.common.ralbenor.SingleLiveEvent
import com.prirador.domain.entities.QobuzLogin
import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.FeaturedAlbums
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.sort.DynamicList
import com.prirador.domain.usecases.QobuzSpecificUseCases
import com.ralbenor.browser.viewmodel.delegates.ContentErrorHandlingDelegate
import com.ralbenor.browser.viewmodel.delegates.PlaybackDelegate
import com.ralbenor.browser.viewmodel.delegates.PrefetchDelegate
import com.ralbenor.browser.viewmodel.delegates.implementations.Playback
import com.ralbenor.browser.viewmodel.delegates.implementations.Prefetch
import com.ralbenor.types.Request

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import timber.log.Timber

class HomeViewModel(
    val productId: ProductId,
) :
    ViewModel(),
    KoinComponent,
    PrefetchDelegate by Prefetch(),
    ContentErrorHandlingDelegate by ContentErrorHandlingDelegate.createDelegate(),
    PlaybackDelegate by Playback(productId) {
    /**
     * Lets ViewModelProvider build this model with a product id, which the default no-argument
     * creation cannot supply.
     */
    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Returns a HomeViewModel whatever modelClass asks for, so the cast only holds when
            // this factory is used for HomeViewModel.
            return HomeViewModel(productId) as T
        }
    }

    internal val qobuzUseCases: QobuzSpecificUseCases by inject()
    private val qobuzLogin: QobuzLogin by inject()

    /**
     * Only checkNoSubscriptionStatus writes this; true means isSubscriber reported false.
     */
    private val _userHasNoSubscription = SingleLiveEvent<Boolean>()
    val userHasNoSubscription: LiveData<Boolean>
        get() = _userHasNoSubscription

    val filterText = MutableLiveData("")
    val filterGenres = MutableLiveData(emptySet<GenreId>())

    /**
     * The block runs once the LiveData has an active observer. On failure it only logs and emits
     * nothing, so observers never receive a value for this load.
     */
    val newAlbums: LiveData<DynamicList<AlbumSummary>> = liveData {
        when (val request = qobuzUseCases.getFeaturedAlbums(8, FeaturedAlbums.QOBUZ_NEW_RELEASES)) {
            is Request.Failure -> {
                Timber.e("${request.reason} : ${request.message ?: ""}")
            }
            is Request.Success -> emit(request.result)
        }
    }

    /**
     * Uses the same flow as newAlbums: a failure is logged and nothing is emitted.
     */
    val recommendedPlaylists: LiveData<DynamicList<PlaylistSummary>> = liveData {
        when (val request = qobuzUseCases.getFeaturedPlaylists(8)) {
            is Request.Failure -> {
                Timber.e("${request.reason} : ${request.message ?: ""}")
            }
            is Request.Success -> emit(request.result)
        }
    }

    /**
     * Runs the check during construction so the flag can be posted before the screen observes it.
     */
    init {
        checkNoSubscriptionStatus()
    }

    /**
     * These return the use case Request unchanged, unlike the featured lists, so the caller
     * handles failures.
     */
    suspend fun favouritePlaylists() =
        qobuzUseCases.getFavouritePlaylists(productId, 8)

    suspend fun favouriteAlbums() =
        qobuzUseCases.getFavouriteAlbums(productId, 8)

    suspend fun favouriteTracks() =
        qobuzUseCases.getFavouriteTracks(productId, 8)

    suspend fun favouriteArtists() =
        qobuzUseCases.getFavouriteArtists(productId, 8)

    suspend fun preFetchFeaturedAlbums() {
        // coroutineScope returns only after all four child calls finish, and the results are
        // discarded. If one child throws, the others are cancelled and the exception propagates.
        // The trailing await is on the last async, which has already completed.
        coroutineScope {
            async {
                qobuzUseCases.getFeaturedAlbums(
                    FeaturedAlbums.QOBUZ_NEW_RELEASES
                )
            }
            async {
                qobuzUseCases.getFeaturedAlbums(
                    FeaturedAlbums.QOBUZ_RECENT_RELEASES
                )
            }
            async {
                qobuzUseCases.getFeaturedAlbums(
                    FeaturedAlbums.QOBUZ_PRESS_AWARDS
                )
            }
            async {
                qobuzUseCases.getFeaturedAlbums(
                    FeaturedAlbums.QOBUZ_MOST_STREAMED
                )
            }
        }.await()
    }

    suspend fun preFetchFeaturedPlaylists() {
        // Success yields the categories; failure only logs a warning and fetches nothing.
        when (val request = qobuzUseCases.getFeaturedPlaylistCategories()) {
            is Request.Failure -> {
                Timber.w("Failed to pre fetch feature playlists")
            }
            is Request.Success -> {
                // Each coroutineScope wraps a single async and waits for it before returning. The
                // categories are therefore fetched one after another, and the final awaits only
                // read results that are already finished.
                request.result
                    .fold(mutableListOf<Deferred<Any?>>()) { result, qobuzPlaylistCategory ->
                        result.add(
                            coroutineScope {
                                async { qobuzUseCases.getFeaturedPlaylists(qobuzPlaylistCategory.id, 8) }
                            }
                        )
                        result
                    }
                    .forEach { it.await() }
            }
        }
    }

    private fun checkNoSubscriptionStatus() {
        // The launch belongs to viewModelScope, so it is cancelled when the model is cleared.
        // postValue hands the inverted subscriber result to the event.
        viewModelScope.launch {
            when (val request = qobuzLogin.isSubscriber()) {
                is Request.Success -> _userHasNoSubscription.postValue(!request.result)
                is Request.Failure -> Timber.w("Failed to check Qobuz subscription ${request.message}")
            }
        }
    }
}
