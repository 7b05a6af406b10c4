/*
 * Wraps a failed page ApiResult as a FetchResult whose success is always null.
 */
package com.ralbenor.audiometadata.core.sources.qobuz

import com.ralbenor.audiometadata.core.sources.FetchResult
import com.ralbenor.qobuzsdk.ApiResult

internal class FailedPageResult(result: ApiResult<*>) : FetchResult<Nothing> {
    override val success: Nothing? = null
    /**
     * Throws if result.failure is null, so pass only failed results.
     */
    override val failure: String? = result.failure!!.message
}
