/*
 * Builds paged LiveData lists for the Paging library, either from a remote page fetcher or from a
 * list already in memory. Each helper seeds one ResultWriter with the first page, the total size
 * and the optional filter. It gives that same writer to a BoundaryCallback and to the
 * NewDataSourceFactory the LiveData is built from. At the loaded boundary the callback calls its
 * fetch lambda with an offset. The lambda wraps the page in a successful Request carrying that
 * offset and the fixed total size, and the supplied error LiveData is the callback's fetchError
 * target.
 */
package com.ralbenor.nstream.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.Config
import androidx.paging.PagedList
import androidx.paging.toLiveData

import com.common.ralbenor.database.BoundaryCallback
import com.common.ralbenor.database.BoundaryUpdate
import com.common.ralbenor.database.NewDataSourceFactory
import com.common.ralbenor.database.ResultWriter
import com.common.ralbenor.extensions.head
import com.common.ralbenor.extensions.section
import com.ralbenor.types.Request

/**
 * Page size for the in-memory helper. With the default prefetch distance equal to the page size,
 * 50 + 2 × 50 = 150 stays within the maxSize of 200 that the Paging config requires.
 */
private const val PAGE_SIZE = 50

/**
 * The caller supplies the first page and the total count up front, and fetch loads every later
 * page from an offset. The Paging config rejects maxSize 200 unless pageSize + 2 × pageSize ≤ 200,
 * so pageSize must be at most 66.
 */
internal fun <T : Any> tidalPages(firstPage: List<T>, pageSize: Int, totalSize: Int, fetch: suspend (Int) -> List<T>, error: MutableLiveData<String>, filter: ((T) -> Boolean)?): LiveData<PagedList<T>> {
    val writer: ResultWriter<T> = ResultWriter(firstPage, totalSize, filter)
    val callback = BoundaryCallback(
            resultWriter =  writer,
            fetch = { offset -> Request.Success(BoundaryUpdate(data = fetch(offset), offset = offset, totalSize = totalSize)) },
            fetchError = error)
    // Placeholders are on, so the list reports totalSize items before they load; maxSize 200 caps
    // how many loaded items are kept in memory.
    val config = Config(pageSize, enablePlaceholders = true, maxSize = 200)
    return NewDataSourceFactory(writer)
        .toLiveData(config = config, boundaryCallback = callback)
}

internal fun <T : Any> fakePages(data: List<T>, error: MutableLiveData<String>, filter: ((T) -> Boolean)?): LiveData<PagedList<T>> {

    val totalSize = data.size
    // The first 50 items seed the writer, so the list shows data at once without a first call to
    // the callback.
    val firstPage = data.head(PAGE_SIZE)
    val writer: ResultWriter<T> = ResultWriter(firstPage, totalSize, filter)
    val callback = BoundaryCallback(
            resultWriter =  writer,
            fetch = { offset -> Request.Success(BoundaryUpdate(data = data.section(offset, offset + PAGE_SIZE), offset = offset, totalSize = totalSize)) },
            fetchError = error)
    val config = Config(PAGE_SIZE, enablePlaceholders = true, maxSize = 200)
    return NewDataSourceFactory(writer)
            .toLiveData(config = config, boundaryCallback = callback)
}
