package com.prirador.domain

/**
 * A sealed class representing the result of an operation.
 *
 * [Request] is used to indicate whether an operation succeeded or failed.
 *
 * @param T The type of the success result.
 */
sealed class Request<out T, out U> {
    /**
     * Indicates that an operation succeeded.
     * @param result The result of the operation.
     */
    data class Success<out T>(val result: T) : Request<T, Nothing>()

    /**
     * Indicates that an operation failed.
     * @param reason The reason for failure, typically an enum.
     * @param message An optional attached message.
     */
    data class Failure<out U>(val reason: U, val message: String?) : Request<Nothing, U>()
}
