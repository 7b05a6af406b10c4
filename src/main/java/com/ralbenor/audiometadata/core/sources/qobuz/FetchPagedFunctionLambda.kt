/*
 * Turns a request for the page at a given offset into a boundary update, answering from the cache
 * when that offset is already stored and otherwise calling the fetch and caching its success.
 */
package com.ralbenor.audiometadata.core.sources.qobuz

import com.common.ralbenor.database.BoundaryCallback
import com.common.ralbenor.database.BoundaryUpdate
import com.ralbenor.audiometadata.core.sources.FetchResult
import com.ralbenor.types.Request

private class FetchPagedFunctionLambda(
    private val cache: CacheList,
    private val fetch: suspend (Int) -> FetchResult<Pair<Int, List<Any>>>,
) : suspend (Int) -> Request<BoundaryUpdate<Any>> {
    override suspend fun invoke(p1: Int): Request<BoundaryUpdate<Any>> {
        // Pages are cached under their offset
        val key = p1.toString()
        if (cache.containsKey(key)) {
            // If the key is present but its stored value is null, this falls back to an empty page
            // with a total size of zero.
            val (total, content) = cache[key] ?: (0 to emptyList())
            return Request.Success(
                value = BoundaryUpdate(
                    content = content,
                    offset = p1,
                    totalSize = total
                )
            )
        } else {
            val result = fetch(p1)
            // Only a successful result is cached. On failure, nothing is stored, so the same
            // offset is fetched again on the next call, and the fetch's own failure is passed on
            // with the UNKNOWN reason.
            return result.success?.let { value ->
                cache[key] = value
                Request.Success(
                    value = BoundaryUpdate(
                        content = value.second,
                        offset = p1,
                        totalSize = value.first
                    )
                )
            } ?: Request.Failure<BoundaryUpdate<Any>>(
                BoundaryCallback.Failure.UNKNOWN,
                result.failure!!
            )
        }
    }
}
