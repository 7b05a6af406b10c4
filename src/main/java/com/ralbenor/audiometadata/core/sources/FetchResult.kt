/*
 * Wraps an outcome as either a value or a failure message; each companion factory fills one of the
 * two and leaves the other null.
 */
package com.ralbenor.audiometadata.core.sources

interface FetchResult<T> {
    val success: T?
    val failure: String?
    companion object {
        fun <T> success(result: T) = object : FetchResult<T> {
            override val success = result
            override val failure = null
        }
        fun <T> failure(message: String) = object : FetchResult<T> {
            override val success = null
            override val failure = message
        }
    }
}
