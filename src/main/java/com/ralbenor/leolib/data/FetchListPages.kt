package com.ralbenor.leolib.data

import kotlinx.coroutines.flow.FlowCollector

// Fetches the list page by page, emitting the accumulated items after each page.
internal suspend fun <T> fetchListPages(
    fetch: suspend (start: Int, count: Int) -> LeoInstance.FetchList<T>?,
    collector: FlowCollector<LeoInstance.FetchList<T>>
) {
    val pageSize = 150;
    var index = 0;
    var count = 0;
    var results = ArrayList<T>();
    do {
        // A null page is skipped but the index still advances; if the first page is null, count
        // stays 0 and the loop stops.
        fetch(index, pageSize)?.let { fetchList ->
            count = fetchList.totalCount
            results.addAll(fetchList.list)
            // Emits everything gathered so far, e.g. 150 then 300 items.
            collector.emit(LeoInstance.FetchList(count, ArrayList(results)))
        }
        index += pageSize
    } while (index < count)
}
