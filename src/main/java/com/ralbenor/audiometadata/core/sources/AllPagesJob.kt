/*
 * Starts a deferred coroutine that fetches one list page through the in-memory cache.
 */
package com.ralbenor.audiometadata.core.sources

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

private fun <T> CoroutineScope.allPagesJob(
    cache: InMemoryCache,
    id: String,
    offset: Ref.IntRef,
    list: CacheList,
    fetch: suspend (index: Int) -> FetchResult<Pair<List<T>, Int>>,
) = async {
    // The offset is read when the coroutine body runs, so it sees later updates.
    cache.fetchPage(id, offset.element, list, fetch)
}
