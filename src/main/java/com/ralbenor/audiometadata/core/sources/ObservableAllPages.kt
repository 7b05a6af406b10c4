/*
 * Loads all pages of a cached list into LiveData that reloads them whenever the cache is
 * invalidated.
 */
package com.ralbenor.audiometadata.core.sources

import androidx.lifecycle.LiveData

internal suspend fun <T> InMemoryCache.observableAllPages(
    list: CacheList,
    limit: Int,
    fetch: suspend (index: Int) -> FetchResult<Pair<List<T>, Int>>
): FetchResult<LiveData<List<T>>> {
    // Reloads all pages whenever the cache is invalidated
    val data = OnCacheInvalidateLiveData<List<T>>(
        list,
        {
            // A failed reload yields null instead of a list.
            getAllPages(limit, list, fetch).success
        }
    )
    // The first load runs eagerly, so a failure is returned rather than empty LiveData.
    val result = getAllPages(limit, list, fetch)
    return result.success?.let {
        // The first value is posted before the LiveData is returned.
        data.postValue(it)
        FetchResult.success(data as LiveData<List<T>>)
    } ?: FetchResult.failure(
        result.failure ?: ""
    )
}
