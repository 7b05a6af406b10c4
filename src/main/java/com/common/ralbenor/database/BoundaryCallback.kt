/*
 * Loads paged data into a ResultWriter. PagedList boundary events fetch the page at the writer's
 * current size, and cache invalidation refetches from offset 0 and then requests the extra pages
 * that the first response implies. Fetches run in coroutines launched on Dispatchers.Default.
 * Results are written through resultWriter.setData, and failures post their message to fetchError.
 */
package com.common.ralbenor.database

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import com.ralbenor.types.Request
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

// single listener for cache invalidation changes, with support of coroutines and resultwriter watch
class BoundaryCallback<T : Any>(
        private val resultWriter: ResultWriter<T>,
        private val fetch: suspend (offset: Int) -> Request<BoundaryUpdate<T>, Failure>,
        private val fetchError: MutableLiveData<String>
) : PagedList.BoundaryCallback<T>(), CacheInvalidListener, CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default

    /**
     * Holds the last item written, or null when nothing is loaded. It is seeded from existing data
     * in init and reset when an invalidation returns nothing.
     */
    private var currentLast: T? = null

    enum class Failure {
        UNKNOWN
    }

    init {
        currentLast = if (resultWriter.data.isEmpty()) {
            null
        } else {
            resultWriter.data.last()
        }
    }

    override fun onZeroItemsLoaded() {
        // A fetch only starts while fewer items are held than the last reported total.
        if (resultWriter.currentSize < resultWriter.totalSize) {
            launch {
                updateResults()
            }
        }
    }

    override fun onItemAtFrontLoaded(itemAtFront: T) {
    }

    override fun onItemAtEndLoaded(itemAtEnd: T) {
        if (resultWriter.currentSize < resultWriter.totalSize) {
            launch {
                updateResults()
            }
        }
    }

    override fun onCacheInvalidated() {
        launch {
            // Refetches from offset 0. On failure, the writer's data is left as it was and only
            // the message is posted.
            when (val firstResult = fetch.invoke(0)) {
                is Request.Failure -> {
                    fetchError.postValue(firstResult.message)
                }
                is Request.Success -> {
                    val data = firstResult.result.data
                    val totalSize = firstResult.result.totalSize
                    val count = data.size
                    // An empty page or a non-positive total clears the writer to an empty list
                    // with a total of 0.
                    if (count <= 0 || totalSize <= 0) {
                        resultWriter.setData(0, emptyList(), 0)
                        currentLast = null
                    } else {
                        // This is integer division. For example, a total of 45 with 20 per page
                        // gives 2, so one extra fetch runs at offset 20 and the last 5 items wait
                        // for end-of-list loads. A total below the page size gives 0, and no extra
                        // fetch runs.
                        val calls = (totalSize / count)
                        resultWriter.setData(0, data, totalSize)

                        // the first page already covers the page count, nothing more to fetch here
                        if (calls == 1) {
                            currentLast = resultWriter.data.lastOrNull()
                        } else {

                            // need to kick off a number of deferred calls & wait for them
                            val results = ArrayList<Deferred<Request<BoundaryUpdate<T>, Failure>>>()
                            for (offset in 1 until calls) {
                                // coroutineScope returns only after its async child completes, so
                                // these fetches run one after another.
                                results.add(coroutineScope {
                                    async { fetch.invoke(offset * count) }
                                })
                            }

                            // Only the last failure message is kept. Pages that succeed are still
                            // written.
                            var error: String? = null
                            results.forEach {
                                when (val result = it.await()) {
                                    is Request.Failure -> {
                                        error = result.message
                                    }
                                    is Request.Success -> {
                                        val update = result.result
                                        // Each page is written at the offset returned in its own
                                        // update.
                                        resultWriter.setData(update.offset, update.data, update.totalSize)
                                    }
                                }
                            }

                            currentLast = resultWriter.data.lastOrNull()

                            error?.let {
                                fetchError.postValue(it)
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches the page at the writer's current size and writes it there. If the filtered count did
     * not change, because filtering hid the new items, it recurses. It stops when visible items
     * appear, an empty page arrives or the total is reached.
     */
    private suspend fun updateResults() {
        val currentSize = resultWriter.currentSize
        val currentCount = resultWriter.filteredData.size

        when (val result = fetch.invoke(currentSize)) {
            is Request.Failure -> {
                fetchError.postValue(result.message)
            }
            is Request.Success -> {
                val data = result.result.data
                val totalSize = result.result.totalSize
                if (data.isNotEmpty()) {
                    // An empty reply leaves currentLast unchanged.
                    currentLast = data.last()
                }

                resultWriter.setData(currentSize, data, totalSize)

                if (resultWriter.filteredData.size != currentCount) {
                    // new visible data added, stop here
                } else if (data.isNotEmpty() && resultWriter.currentSize < resultWriter.totalSize) {
                    // still below total, so try again
                    updateResults()
                }
            }
        }
    }

}
