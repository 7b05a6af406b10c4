/*
 * Carries the outcome of a fetch: the two factories return anonymous objects that set either
 * `success` or `failure` and leave the other one null.
 */
package com.ralbenor.contextmenu.core

interface FetchResult<T> {
    val success: T?
    val failure: String?

    companion object {
        fun <T> success(result: T) =
            object : FetchResult<T> {
                override val success = result
                override val failure: String? = null
            }

        fun <T> failure(message: String) =
            object : FetchResult<T> {
                override val success = null
                override val failure = message
            }
    }
}
