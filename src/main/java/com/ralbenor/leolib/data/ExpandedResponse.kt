package com.ralbenor.leolib.data

/**
 * A call result holding either a success value, a failure reason, or a failure reason together
 * with a result.
 */
sealed class ExpandedResponse<out T, U> {
    data class Success<out T>(val result: T) : ExpandedResponse<T, Nothing>()
    data class FailureWithData<out T, U>(val reason: U, val result: T) : ExpandedResponse<T, U>()
    data class Failure<U>(val reason: U) : ExpandedResponse<Nothing, U>()
}
