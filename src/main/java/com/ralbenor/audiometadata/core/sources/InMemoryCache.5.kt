package com.ralbenor.audiometadata.core.sources

import androidx.lifecycle.LiveData
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.FavouriteTrack
import com.ralbenor.audiometadata.core.AudioCache
import kotlinx.coroutines.CoroutineScope

class InMemoryCache : AudioCache, CoroutineScope {
    private val store = InMemoryStore()

    /**
     * Holds at most 20 entries; any track favourite toggle invalidates the whole list so stale
     * favourite lists are not served.
     */
    private val cacheFavouriteTracks = CacheList<String, Pair<Int, List<FavouriteTrack>>>(20)

    /**
     * The lambdas read the store, query the source, and write a fetched value back into the store.
     */
    override suspend fun isFavourite(
        trackId: TrackId,
        fetcher: CatalogueSourceMediator
    ): FetchResult<Boolean> = fetchWrapper(
        isCachedFetcher = { store.isFavourite(trackId) },
        fetchFromSourceFetcher = { fetcher.isFavourite(trackId) },
        storeValueFetcher = { store.setFavourite(trackId, it) })

    override suspend fun observeFavourite(
        trackId: TrackId,
        fetcher: CatalogueSourceMediator
    ): FetchResult<LiveData<Boolean>> =
        isFavourite(trackId, fetcher).run {
            when {
                // A null failure is treated as success, so success!! assumes success is then
                // non-null.
                failure == null -> {
                    // Seeded with the value just read. The lambda re-runs the same lookup with the
                    // same fetcher.
                    val data = CacheObservingLiveData(
                        trackId,
                        success!!,
                        store.favouriteUpdateObserver,
                        { isFavourite(trackId, fetcher) }
                    )
                    FetchResult.success(data)
                }

                else -> {
                    FetchResult.failure(failure!!)
                }
            }
        }

    override suspend fun isFavourite(
        albumId: AlbumId,
        fetcher: CatalogueSourceMediator
    ): FetchResult<Boolean> =
        fetchWrapper(
            isCachedFetcher = { store.isFavourite(albumId) },
            fetchFromSourceFetcher = { fetcher.isFavourite(albumId) },
            storeValueFetcher = { store.setFavourite(albumId, it) }
        )

    override suspend fun observeFavourite(
        albumId: AlbumId,
        fetcher: CatalogueSourceMediator
    ): FetchResult<LiveData<Boolean>> =
        isFavourite(albumId, fetcher).run {
            when {
                failure == null -> {
                    val data = CacheObservingLiveData(
                        albumId,
                        success!!,
                        store.favouriteUpdateObserver,
                        { isFavourite(albumId, fetcher) }
                    )

                    FetchResult.success(data)
                }

                else -> {
                    FetchResult.failure(failure!!)
                }
            }
        }

    override suspend fun isFavourite(
        artistId: ArtistId,
        fetcher: CatalogueSourceMediator
    ): FetchResult<Boolean> =
        fetchWrapper(
            isCachedFetcher = { store.isFavourite(artistId) },
            fetchFromSourceFetcher = { fetcher.isFavourite(artistId) },
            storeValueFetcher = { store.setFavourite(artistId, it) }
        )

    override suspend fun observeFavourite(
        artistId: ArtistId,
        fetcher: CatalogueSourceMediator
    ): FetchResult<LiveData<Boolean>> =
        isFavourite(artistId, fetcher).run {
            when {
                failure == null -> {
                    val data = CacheObservingLiveData(
                        artistId,
                        success!!,
                        store.favouriteUpdateObserver,
                        { isFavourite(artistId, fetcher) }
                    )

                    FetchResult.success(data)
                }

                else -> {
                    FetchResult.failure(failure!!)
                }
            }
        }

    /**
     * Flips whatever state isFavourite reports, which may come from the store or the source.
     */
    override suspend fun toggleFavourite(
        trackId: TrackId,
        fetcher: CatalogueSourceMediator
    ): FetchResult<Unit> {
        // check the existing state of the track id
        val existingFavouriteState = isFavourite(trackId, fetcher)
        // If the current state cannot be read, nothing is toggled and that read's failure is
        // returned. This relies on failure being set whenever success is null.
        val isFavourite = existingFavouriteState.success
            ?: return FetchResult.failure(existingFavouriteState.failure!!)

        // attempt to set the new state of that id
        val result = fetcher.setFavourite(trackId, !isFavourite)
        // The store is written only after the source accepts the change, so a failed write leaves
        // the cached state as it was.
        if (result.success != null) {
            //now update the cache
            store.setFavourite(trackId, !isFavourite)

            cacheFavouriteTracks.invalidate()
            return FetchResult.success(Unit)
        }
        return FetchResult.failure(result.failure!!)
    }
}
