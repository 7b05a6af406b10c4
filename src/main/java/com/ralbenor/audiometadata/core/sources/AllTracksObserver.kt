/*
 * Reacts to each playlist id change by loading all tracks of the playlist fixed at construction
 * through the cache. A success is posted to the given LiveData, and a failure goes to the cache's
 * page error LiveData.
 */
package com.ralbenor.audiometadata.core.sources

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

import com.prirador.domain.entities.ids.PlaylistId

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AllTracksObserver<T>(
    private val cache: InMemoryCache,
    private val playlistId: PlaylistId,
    private val fetcher: CatalogueSourceMediator,
    private val result: MediatorLiveData<Any?>
) : Observer<PlaylistId>
{
    override fun onChanged(id: PlaylistId) {
        // The cache serves as the coroutine scope, and Dispatchers.Default keeps the fetch off the
        // main thread, which is why postValue is used below.
        cache.launch(Dispatchers.Default)
        {
            cache.getAllTracks(playlistId = playlistId, fetcher = fetcher).let { processResult ->
                if (processResult.failure != null) {
                    cache._pageFetchError.postValue(processResult.failure)
                }
                else {
                    result.postValue(processResult.success)
                }
            }
        }
    }
}
