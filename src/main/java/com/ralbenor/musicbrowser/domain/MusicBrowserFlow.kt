/*
 * Loads items page by page into a shared list and emits that list filtered. Each change to the
 * list or to the filter re-runs the combine. Each run requests the page that starts at the current
 * list size, until totalCount is reached or the filtered result reaches limit. add and remove edit
 * the same list.
 */
package com.ralbenor.musicbrowser.domain

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update

class MusicBrowserFlow<T>(limit:Int = Int.MAX_VALUE, filterFlow: Flow<((T) -> Boolean)?> = flowOf(null), updated: suspend () -> Boolean = {true}, private val responder: suspend (Int) -> MusicBrowserList<T>?
) {
    // Emits the filtered content, fetching the next page when more items are needed
    val flow = channelFlow {
        // The current content is kept as oldContent so it can pad the fresh list until enough new
        // pages arrive.
        if (updated()) {
            totalCount = -1
            oldContent = contentFlow.value
            contentFlow.value = emptyList()
        }
        contentFlow.combine(filterFlow) { list, filter ->
            var listWithOldItems =
                if (totalCount == -1 || list.size < totalCount) {
                    // For example, with 50 old items and 20 fetched so far, this emits the 20 new
                    // items plus old items 20 to 49.
                    if (list.size < oldContent.size) {
                        list + oldContent.subList(
                            list.size,
                            oldContent.size
                        )
                    } else list
                } else list
            listWithOldItems = filter?.let { listWithOldItems.filter { filter(it) } } ?: listWithOldItems
            if (totalCount == -1 || (list.size < totalCount && listWithOldItems.size < limit)) {
                // Appending the page changes contentFlow, which runs this block again. A null
                // reply sets totalCount to 0, which ends paging.
                responder(list.size)?.let { result ->
                    totalCount = result.totalNumberOfItems
                    contentFlow.update { it + result.items }
                }
                    ?: run {
                        totalCount = 0
                    }
            }
            // This sends the list as it was before the page was appended, so the new page appears
            // on the next run.
            send(
                MusicBrowserList(totalCount, listWithOldItems)
            )
        }.collect()
    }.flowOn(Dispatchers.Default)

    // StateFlow used internally to keep the content list
    private val contentFlow = MutableStateFlow<List<T>>(emptyList())

    private var oldContent = emptyList<T>()
    var totalCount = -1
        private set

    fun add(item: T) {
        contentFlow.update { listOf(item) + it }
    }

    fun remove(filter: (T) -> Boolean) {
        // This clears the stale items so that removed entries cannot reappear through padding.
        oldContent = emptyList()
        contentFlow.update { it.filterNot(filter) }
    }
}
