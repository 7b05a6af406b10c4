package com.ralbenor.audiometadata.core.sources

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.media.PlaylistSummary
import com.ralbenor.audiometadata.core.AudioCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * In-memory AudioCache. Every change is sent through the fetcher first, and local state is updated
 * only after that call succeeds.
 */
class InMemoryCache(
) : AudioCache, CoroutineScope by MainScope() {
    private val store = InMemoryStore()

    /**
     * Any subscribe, unsubscribe or delete invalidates this whole cache, so the next favourites
     * read starts fresh.
     */
    private val cacheFavouritePlaylists = CacheList<String, Pair<Int, List<PlaylistSummary>>>(20)


    override suspend fun toggleSubscription(
        playlistId: PlaylistId,
        fetcher: CatalogueSourceMediator
    ): FetchResult<Unit> {
        return isSubscribed(playlistId, fetcher).let { subscribedResult ->
            val isSubscribed = subscribedResult.success ?: return FetchResult.failure(subscribedResult.failure!!)
            if (isSubscribed) {
                fetcher.unsubscribe(playlistId).let { unsubscribeResult ->
                    if (unsubscribeResult.failure != null) {
                        return@toggleSubscription FetchResult.failure(unsubscribeResult.failure)
                    }

                    // Local state changes only after the remote unsubscribe succeeds, so a failed
                    // call leaves the cached status unchanged.
                    store.unsubscribe(playlistId)
                    cacheFavouritePlaylists.invalidate()
                    FetchResult.success(Unit)
                }
            } else {
                fetcher.subscribe(playlistId).let { subscribeResult ->
                    if (subscribeResult.failure != null) {
                        return@toggleSubscription FetchResult.failure(subscribeResult.failure)
                    }
                    get(playlistId, fetcher).let { getResult ->
                        when (val playlist = getResult.success) {
                            null -> return FetchResult.failure(getResult.failure!!)
                            else -> {
                                store.subscribe(playlist)
                                cacheFavouritePlaylists.invalidate()
                                FetchResult.success(Unit)
                            }
                        }
                    }
                }
            }
        }
    }

    override suspend fun canSubscribed(
        playlistId: PlaylistId,
        fetcher: CatalogueSourceMediator
    ): FetchResult<Boolean> {
        // A playlist can be subscribed to only when the user does not own it.
        return isOwner(playlistId, fetcher).let {
            when (val isOwner = it.success) {
                null -> FetchResult.failure(it.failure!!)
                else -> FetchResult.success(!isOwner)
            }
        }
    }

    override suspend fun isSubscribed(
        playlistId: PlaylistId,
        fetcher: CatalogueSourceMediator
    ): FetchResult<Boolean> {
        // If the store has no answer, the whole subscribed list is fetched and stored, then read
        // again; a playlist still missing counts as not subscribed.
        return fetchWrapper(
            cacheFetch = {
                store.isSubscribed(playlistId)
            },
            fetch = {
                fetcher.getSubscribedPlaylists()
            },
            apply = { result ->
                store.setSubscribedPlaylists(result)
            },
            getCached = {
                store.isSubscribed(playlistId) ?: false
            }
        )
    }

    /**
     * This check two conditions
     * 1. canSubscribe, we should not subscribed to myPlaylists
     * 2. In addition subscribed value may change over time, that's why
     * we use a LiveData here and not the same value as [isSubscribed]
     */
    override suspend fun observeSubscription(
        playlistId: PlaylistId,
        fetcher: CatalogueSourceMediator
    ): FetchResult<LiveData<Boolean>> {
        return canSubscribed(playlistId, fetcher).let {
            if (it.failure != null) {
                return@observeSubscription FetchResult.failure(it.failure!!)
            }

            // True means the user does not own this playlist.
            when (it.success!!) {
                true -> {
                    // Fetch the playlist first
                    get(playlistId, fetcher).let { playlistResult ->
                        if (playlistResult.failure != null) {
                            return@observeSubscription FetchResult.failure(playlistResult.failure)
                        }
                    }
                    // Now fetch for subscription status
                    isSubscribed(playlistId, fetcher).let { subscriptionResult ->
                        if (subscriptionResult.failure != null) {
                            return@observeSubscription FetchResult.failure(subscriptionResult.failure!!)
                        }
                        // Starts with the current status, then follows the store's subscription
                        // observer, so later toggles reach observers.
                        FetchResult.success(
                            CacheObservingLiveData(
                                path = playlistId,
                                initialValue = subscriptionResult.success!!,
                                store = store.subscribedPlaylistObserver,
                                fetch = {
                                    isSubscribed(playlistId, fetcher)
                                }
                            ) as LiveData<Boolean>
                        )
                    }
                }

                else -> {
                    // Owned playlists get null rather than false, so observers can tell "not
                    // applicable" from "not subscribed".
                    FetchResult.success(MutableLiveData(null))
                }
            }
        }
    }

    override suspend fun isOwner(
        playlistId: PlaylistId,
        fetcher: CatalogueSourceMediator
    ): FetchResult<Boolean> {
        return fetchWrapper(
            cacheFetch = {
                store.isOwner(playlistId)
            },
            fetch = {
                fetcher.getOwnedPlaylists()
            },
            apply = { result ->
                store.setOwnedPlaylists(result)
            },
            getCached = {
                store.isOwner(playlistId) ?: false
            }
        )
    }

    override suspend fun delete(
        playlistId: PlaylistId,
        fetcher: CatalogueSourceMediator
    ): FetchResult<Unit> {
        return fetcher.delete(playlistId).let { result ->
            if (result.success != null) {
                store.delete(playlistId)
                // The favourite flag is cleared as well, so a deleted playlist cannot remain among
                // favourites.
                store.setFavourite(playlistId, false)
                cacheFavouritePlaylists.invalidate()
                FetchResult.success(Unit)
            } else {
                FetchResult.failure(result.failure!!)
            }
        }
    }
}
