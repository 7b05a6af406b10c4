package com.ralbenor.audiometadata.core.sources

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import androidx.paging.toLiveData
import com.common.ralbenor.database.BoundaryCallback
import com.common.ralbenor.database.BoundaryUpdate
import com.common.ralbenor.database.NewDataSourceFactory
import com.common.ralbenor.database.ResultWriter
import com.prirador.domain.Request
import com.prirador.domain.entities.ids.AudioId
import com.ralbenor.audiometadata.core.AudioCache
import com.ralbenor.audiometadata.core.pagedListConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlin.jvm.internal.Ref

class InMemoryCache : AudioCache, CoroutineScope {

    /**
     * One error LiveData is shared by the boundary callbacks of every paged list created by this
     * instance.
     */
    private val _pageFetchError: MutableLiveData<String> = MutableLiveData<String>()

    /**
     * In each Pair, first is the total size reported by the source and second is the items of one
     * page.
     */
    suspend fun <T> createPageList(id: String,
                                   cache: CacheList<String, Pair<Int, List<T>>>,
                                   filter: ((T) -> Boolean)?,
                                   fetch: suspend (offset: Int) -> FetchResult<Pair<Int, List<T>>>): FetchResult<LiveData<PagedList<T>>>
            = coroutineScope {
        val fetchMore = createFetchPagedFunction(id, cache, fetch)
        // The first page is fetched and cached before any LiveData exists, so an initial failure
        // goes to the caller instead of the boundary callback.
        return@coroutineScope when (val response = fetchMore(0)) {
            is Request.Failure -> FetchResult.failure(response.message ?: "")
            is Request.Success -> {
                val data = response.result
                val dataSource = ResultWriter(data.data, data.totalSize, filter)
                val boundaryCallback = BoundaryCallback(dataSource, fetchMore, _pageFetchError)
                // The boundary callback is registered on the cache so cache invalidation reaches
                // this paged list.
                cache.addCacheInvalidationListener(boundaryCallback)
                FetchResult.success(NewDataSourceFactory(dataSource).toLiveData(config = pagedListConfig(),
                        boundaryCallback = boundaryCallback))
            }
        }
    }

    suspend fun <T> createPageList(cache: CacheList<String, Pair<Int, List<T>>>,
                                   filter: ((T) -> Boolean)? = null,
                                   fetch: suspend (offset: Int) -> FetchResult<Pair<Int, List<T>>>): FetchResult<LiveData<PagedList<T>>>
            = coroutineScope {

        val fetchMore = createFetchPagedFunction(cache, fetch)
        return@coroutineScope when (val response = fetchMore(0)) {
            is Request.Failure -> {
                FetchResult.failure(response.message ?: "")
            }
            is Request.Success -> {
                val data = response.result
                val dataSource = ResultWriter(data.data, data.totalSize, filter)
                val boundaryCallback = BoundaryCallback(dataSource, fetchMore, _pageFetchError)
                cache.addCacheInvalidationListener(boundaryCallback)
                FetchResult.success(NewDataSourceFactory(dataSource).toLiveData(config = pagedListConfig(),
                        boundaryCallback = boundaryCallback))
            }
        }
    }

    /**
     * Serves a page from the cache when present, otherwise fetches it and stores it in the cache.
     */
    private fun <T> createFetchPagedFunction(id: String,
                                             cache: CacheList<String, Pair<Int, List<T>>>,
                                             fetch: suspend (offset: Int) -> FetchResult<Pair<Int, List<T>>>):
            suspend (offset: Int) -> Request<BoundaryUpdate<T>, BoundaryCallback.Failure> =
            { offset ->
                val result: Request<BoundaryUpdate<T>, BoundaryCallback.Failure>
                val cacheKey = getCacheKey(id, offset)
                result = if (cache.containsKey(cacheKey)) {
                    // If the key disappears between containsKey and get, the page is treated as
                    // empty with a total size of 0.
                    val cachedResult = cache.get(cacheKey) ?: Pair(0, listOf<T>())
                    Request.Success(BoundaryUpdate(cachedResult.second, offset, cachedResult.first))
                } else {
                    // A failed fetch is not cached, so a later call for the same offset fetches
                    // again. Every FetchResult here must carry either success or failure, or the
                    // !! throws.
                    val fetchResult = fetch(offset)
                    (fetchResult.success)?.let { value ->
                        cache.set(cacheKey, value)
                        Request.Success(BoundaryUpdate(value.second, offset, value.first))
                    } ?: Request.Failure(BoundaryCallback.Failure.UNKNOWN, fetchResult.failure!!)
                }
                result
            }

    private fun <T> createFetchPagedFunction(cache: CacheList<String, Pair<Int, List<T>>>,
                                             fetch: suspend (offset: Int) -> FetchResult<Pair<Int, List<T>>>):
            suspend (offset: Int) -> Request<BoundaryUpdate<T>, BoundaryCallback.Failure> =
            { offset ->
                val result: Request<BoundaryUpdate<T>, BoundaryCallback.Failure>
                val cacheKey = getCacheKey("", offset)
                result = if (cache.containsKey(cacheKey)) {
                    val cachedResult = cache.get(cacheKey) ?: Pair(0, listOf<T>())
                    Request.Success(BoundaryUpdate(cachedResult.second, offset, cachedResult.first))
                } else {
                    val fetchResult = fetch(offset)
                    (fetchResult.success)?.let { value ->
                        cache.set(cacheKey, value)
                        Request.Success(BoundaryUpdate(value.second, offset, value.first))
                    } ?: Request.Failure(BoundaryCallback.Failure.UNKNOWN, fetchResult.failure!!)
                }
                result
            }

    /**
     * Returns all pages as list of T. Only limit autofetches from server.
     * @param limit if reached no more pages will be fetched.
     */
    suspend fun <T> getAllPages(limit: Int,
                                cache: CacheList<String, Pair<Int, List<T>>>,
                                fetch: suspend (offset: Int) -> FetchResult<Pair<Int, List<T>>>): FetchResult<List<T>>
            = getAllPages("", limit, cache, fetch)

    /**
     * Returns all pages as list of T. Only limit autofetches from server.
     * @param limit if reached no more pages will be fetched.
     */
    suspend fun <T> getAllPages(id: AudioId,
                                limit: Int,
                                cache: CacheList<String, Pair<Int, List<T>>>,
                                fetch: suspend (offset: Int) -> FetchResult<Pair<Int, List<T>>>): FetchResult<List<T>>
            = getAllPages(id.toCacheKeyPrefix(), limit, cache, fetch)

    /**
     * Returns all pages as observable list of T. Only limit autofetches from server.
     * @param limit if reached no more pages will be fetched.
     */
    suspend fun <T> getObservableAllPages(limit: Int,
                                          cache: CacheList<String, Pair<Int, List<T>>>,
                                          fetch: suspend (offset: Int) -> FetchResult<Pair<Int, List<T>>>): FetchResult<LiveData<List<T>>>
            = coroutineScope {
        val allPages = this@InMemoryCache.getAllPages(limit, cache, fetch)
        val failure = allPages.failure
        if (failure != null) {
            FetchResult.failure(failure)
        } else {
            // The LiveData holds a single snapshot and is not refreshed when the cache changes.
            val liveData: LiveData<List<T>> = MutableLiveData(allPages.success!!)
            FetchResult.success(liveData)
        }
    }

    /**
     * Fetches the first page, then the remaining pages up to limit, and joins them.
     * Stops awaiting and cancels the remaining pages on the first failure.
     */
    suspend fun <T> getAllPages(id: String,
                                limit: Int,
                                cache: CacheList<String, Pair<Int, List<T>>>,
                                fetch: suspend (offset: Int) -> FetchResult<Pair<Int, List<T>>>): FetchResult<List<T>> {

        // Page 0 also supplies totalSize and the page size used to compute every later offset.
        val firstPage = fetchPage(id, 0, cache, fetch)

        return when {
            firstPage.failure != null -> FetchResult.failure(firstPage.failure)
            else -> {
                val firstPageData = firstPage.success!!
                val totalSize = firstPageData.first
                val firstPageList = firstPageData.second
                when (firstPageList.size) {
                    // A first page that already holds totalSize items needs no further fetches,
                    // including the empty case where both are 0.
                    totalSize -> {
                        FetchResult.success(applyLimit(firstPageList, limit))
                    }
                    else -> {
                        val offset = Ref.IntRef().apply {
                            element = firstPageList.size
                        }
                        val jobs: MutableList<Deferred<FetchResult<Pair<Int, List<T>>>>> = mutableListOf()
                        // The bound is checked against the start offset, so the last page may
                        // extend past limit; the joined list goes through applyLimit.
                        while (offset.element < limit && offset.element < totalSize) {
                            // coroutineScope returns only after its async child finishes, so each
                            // page is fetched before the next offset is scheduled and every
                            // Deferred in jobs is already complete.
                            val job = coroutineScope {
                                async { this@InMemoryCache.fetchPage(id, offset.element, cache, fetch) }
                            }
                            // Offsets step by the first page's size. Example: first page 50 items,
                            // totalSize 120, limit 200 gives fetches at 50 and 100, then stops at
                            // 150.
                            offset.element += firstPageList.size
                            jobs.add(job)
                        }
                        val aggregatedList = firstPageList.toMutableList()
                        var anyError : FetchResult<List<T>>? = null
                        jobs.forEach {
                            // Only the first failure is reported; later jobs are cancelled rather
                            // than awaited. Pages are appended in offset order because jobs is
                            // filled in that order.
                            if (anyError == null) {
                                val result = it.await()
                                anyError = result.failure?.let { error ->
                                    FetchResult.failure(error)
                                } ?: run {
                                    aggregatedList.addAll(result.success!!.second)
                                    null
                                }
                            } else {
                                it.cancel()
                            }
                        }
                        anyError ?: FetchResult.success(applyLimit(aggregatedList, limit))
                    }
                }
            }
        }
    }

}
