/*
 * Holds a request outcome. FailureWithData carries a failure reason and a result together.
 */
package com.ralbenor.types

sealed class ExpandedRequest<out T, out U> {
    data class Success<out T>(val result: T) : ExpandedRequest<T, Nothing>()
    data class Failure<out U>(val reason: U, val message: String?) : ExpandedRequest<Nothing, U>()
    data class FailureWithData<out T, out U>(val reason: U, val message: String?, val result: T) : ExpandedRequest<T, U>()
}
