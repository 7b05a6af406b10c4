package com.ralbenor.leoapi.domain

/**
 * Represents a response of a call which gives back data
 */
sealed class Response<T> {

    /**
     * Represents the case when the call succeeded with the expected result.
     * @param content the result of the call.
     */
    data class Result<T>(val content: T) : Response<T>()

    /**
     * Represents a case where the call failed due to a known reason.
     * @param failure the reason for the failure.
     */
    data class Failed<T>(val failure: Failure) : Response<T>() {
        /**
         * Only the error code and message are printed, joined by a colon, so a not-found failure
         * reads like "NOT_FOUND:some message".
         */
        override fun toString(): String {
            return "${failure.error}:${failure.message}"
        }
    }
}
