/*
 * Wraps a failed ApiResult as a FetchResult with no success value and the failure's message.
 */
package com.ralbenor.audiometadata.core.sources.qobuz

import com.ralbenor.audiometadata.core.sources.FetchResult
import com.ralbenor.qobuzsdk.ApiResult

internal class ApiFailureResult(result: ApiResult<*>) : FetchResult<Any> {
    override val success: Any? = null
    /**
     * Throws if result.failure is null, so pass only failed results.
     */
    override val failure: String? = result.failure!!.message
}
