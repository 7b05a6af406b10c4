/*
 * Wraps any value, including null, as a FetchResult whose failure is always null.
 */
package com.ralbenor.audiometadata.core.sources.qobuz

import com.ralbenor.audiometadata.core.sources.FetchResult

internal class FetchSuccessResult(override val success: Any?) : FetchResult<Any?> {
    override val failure: String? = null
}
