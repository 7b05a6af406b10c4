/*
 * Serves one page of items for a paging boundary callback. It checks a cache keyed by the page
 * number as a string first, and calls the fetch lambda only on a miss. A successful fetch is
 * stored under that key, so a repeated page number is answered from the cache.
 */
package com.ralbenor.audiometadata.core.sources

import com.common.ralbenor.database.BoundaryCallback
import com.common.ralbenor.database.BoundaryUpdate
import com.prirador.domain.Request

internal class FetchPagedFunction<T : Any>(
    private val cache: CacheList<String, Pair<Int, List<T>>>,
    private val fetch: suspend (page: Int) -> FetchResult<Pair<Int, List<T>>>
) {
    suspend operator fun invoke(page: Int): Request<BoundaryUpdate<T>, BoundaryCallback.Failure> {
        val pageKey = page.toString()

        // A key that is present but holds a null value yields an empty page with total 0.
        cache.takeIf { it.containsKey(pageKey) }?.let { map ->
            val (total, items) = map[pageKey] ?: Pair(0, emptyList())
            return Request.Success(
                BoundaryUpdate(
                    data = items,
                    offset = page,
                    totalSize = total
                )
            )
        }

        val result = fetch(page)
        result.success?.let { (total, items) ->
            cache[pageKey] = Pair(total, items)
            return Request.Success(
                BoundaryUpdate(
                    data = items,
                    offset = page,
                    totalSize = total
                )
            )
        }

        // Reached only when the fetch returned no success value; its failure is passed on together
        // with UNKNOWN.
        return Request.Failure(
            BoundaryCallback.Failure.UNKNOWN,
            result.failure!!
        )
    }
}
