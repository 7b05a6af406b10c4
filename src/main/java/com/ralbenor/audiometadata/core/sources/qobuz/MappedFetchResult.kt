/*
 * Applies a mapper to a raw result and exposes the output as a successful FetchResult.
 */
package com.ralbenor.audiometadata.core.sources.qobuz

import com.ralbenor.audiometadata.core.sources.FetchResult

internal class MappedFetchResult(mapper: Function1<Any?, Any>, result: Any?) : FetchResult<Any> {
    /**
     * The mapper runs once, at construction, and any exception it throws escapes the constructor.
     */
    override val success: Any = mapper.invoke(result)
    override val failure: String? = null
}
