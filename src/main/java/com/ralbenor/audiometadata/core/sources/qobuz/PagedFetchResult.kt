/*
 * Turns one page of results into a successful FetchResult holding the total size and the mapped
 * items.
 */
package com.ralbenor.audiometadata.core.sources.qobuz

import com.common.ralbenor.network.PagedResult
import com.ralbenor.audiometadata.core.sources.FetchResult

internal class PagedFetchResult(
    result: PagedResult<Any>,
    map: (Any) -> Any
) : FetchResult<Pair<Int?, List<Any>>> {
    /**
     * Pairs the page's totalSize, which may be null, with each item mapped in its original order.
     */
    override val success: Pair<Int?, List<Any>> = result.page.totalSize to result.result.map(
        map
    )
    override val failure: String? = null
}
