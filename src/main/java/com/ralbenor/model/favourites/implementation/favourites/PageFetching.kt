/*
 * Collects every item of a paged source into one list. The first page is fetched at offset zero
 * and gives the total size, then later pages are requested at offsets that step by the first
 * page's size, up to the limit. Their items are appended in the order requested, and the first
 * failure ends the result.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.ralbenor.audiometadata.core.sources.FetchResult
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun <T> getAllPages(limit: Int, fetch: suspend (startAt: Int) -> FetchResult<Pair<Int, List<T>>>): FetchResult<List<T>> {
    val firstRequest = fetch(0)
    val firstFailure = firstRequest.failure
    if (firstFailure != null) {
        return FetchResult.failure(firstFailure)
    }
    val (totalSize, result) = firstRequest.success!!

    // Returns at once when the first page holds everything or is empty; an empty page would also
    // make the step below zero and never advance.
    if (result.size == totalSize || result.isEmpty()) {
        return FetchResult.success(result)
    }

    val responses = mutableListOf<Deferred<FetchResult<Pair<Int, List<T>>>>>()
    var offset = result.size

    // Request the remaining pages, stepping by the size of the first page, up to the limit
    while (offset < limit && offset < totalSize) {
        val job = coroutineScope { async { fetch(offset) } }
        // With a total of 250 and a first page of 100, offsets 100 and 200 are requested when the
        // limit is above 200.
        offset += result.size
        responses.add(job)
    }

    val allItems = ArrayList<T>()
    allItems.addAll(result)

    // Wait for all responses
    var firstResponseFailure: FetchResult<List<T>>? = null
    // Responses are read in request order, so items keep the source's order.
    for (it in responses) {
        if (firstResponseFailure == null) {
            val response = it.await()

            if (response.failure != null) {
                firstResponseFailure = FetchResult.failure(response.failure!!)
            } else {
                allItems.addAll(response.success!!.second)
            }
        } else {
            // We've got a failure so cancel the remaining requests
            it.cancel()
        }
    }

    return firstResponseFailure ?: FetchResult.success(allItems)
}
