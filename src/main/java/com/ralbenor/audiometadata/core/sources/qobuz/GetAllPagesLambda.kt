/*
 * Gathers items across pages until a limit is met, starting from an already loaded first page and
 * fetching later pages through the in-memory cache. The offset is an IntRef, so each advance made
 * here is seen by anything holding the same reference.
 */
package com.ralbenor.audiometadata.core.sources.qobuz

import com.ralbenor.audiometadata.core.sources.FetchResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlin.jvm.internal.Ref

private class GetAllPagesLambda(
    private val firstPageContent: List<Any>,
    private val limit: Int,
    private val offset: Ref.IntRef,
    private val totalSize: Int,
    private val inMemoryCache: InMemoryCache,
    private val id: String,
    private val cache: CacheList,
    private val fetch: suspend (Int) -> FetchResult<Pair<Int, List<Any>>>,
    private val filter: ((Any) -> Boolean)?
) : suspend CoroutineScope.() -> FetchResult<List<Any>> {
    override suspend fun invoke(p1: CoroutineScope): FetchResult<List<Any>> {
        val content:MutableList<Any> = firstPageContent.toMutableList()
        // For example, with a limit of 50, a total of 120, pages of 20 and an offset of 20, it
        // fetches at 20 and 40 and stops with 60 items.
        while (content.size < limit && offset.element < totalSize && p1.isActive) {
            val pager = inMemoryCache.fetchPage(id, offset.element, cache, fetch)
            // A failed page ends the whole call with that failure and discards the items gathered
            // so far.
            val result = pager.success ?: return FetchResult.failure(pager.failure!!)
            // Stopping on an empty page matters because the offset would not advance and the loop
            // would repeat.
            if (result.second.isEmpty()) break
            filter?.let { filter ->
                content.addAll(result.second.filter(filter))
            } ?: content.addAll(result.second)
            // The offset advances by the unfiltered page size
            offset.element += result.second.size
        }
        return FetchResult.success(inMemoryCache.applyLimit(content, limit))
    }
}
