/*
 * Loads pages keyed by item offset from a suspend function that returns a list with a total count,
 * or null. Appends start at the key. Prepends fetch up to loadSize items ending at the key,
 * clamped at zero. A null response becomes a load error.
 */
package com.ralbenor.musicbrowser.viewmodels

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.ralbenor.musicbrowser.domain.MusicBrowserList

import kotlin.ranges.coerceAtLeast

class BrowserPagingSource<T: Any>(
    private val getPage: suspend (Int) -> MusicBrowserList<T>?
): PagingSource<Int, T>() {
    override val jumpingSupported: Boolean = false

    override fun getRefreshKey(state: PagingState<Int, T>): Int? {
        // Centres the reload on the anchor. For example, anchor 100 with initialLoadSize 150 gives
        // 25; anchor 10 clamps to 0.
        return ((state.anchorPosition ?: 0) - (state.config.initialLoadSize / 2))
            .coerceAtLeast(0)
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> {
        val end = params.key ?: 0
        val offset =
            if (params is LoadParams.Prepend) (end - params.loadSize).coerceAtLeast(0)
            else end
        val response = getPage(offset)

        if (response != null) {
            val count = response.totalNumberOfItems
            // Keeps only the items before the old key. For example, key 30 with loadSize 50 gives
            // offset 0 and 30 items, so loaded rows are not repeated.
            val items =
                if (params is LoadParams.Prepend) response.items.take(end - offset)
                else response.items

            // With a count of 120, offset 100 and 20 items, 120 is not above 120, so appending
            // stops.
            val nextKey =
                if (count > offset + items.size) offset + items.size
                else null
            val prevKey =
                if (offset > 0) offset
                else null

            return LoadResult.Page(
                data = items,
                prevKey = prevKey,
                nextKey = nextKey
            )
        }

        return LoadResult.Error(Throwable())

    }
}
