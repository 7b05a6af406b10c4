/*
 * A request outcome: Success with a result, or Failure with a reason.
 */
package com.ralbenor.types

sealed class Request<out T, out U> {
    data class Success<out T>(val result: T) : Request<T, Nothing>()
    data class Failure<out U>(val reason: U, val message: String?) : Request<Nothing, U>()
}
