package com.prirador.domain

/**
 * A sealed class representing the result of an operation.
 *
 * [Acknowledgement] is used to indicate whether an operation succeeded or failed.
 *
 * @param T The type of the reason for failure.
 */
sealed class Acknowledgement<out T> {
    /** Indicates that an operation succeeded. */
    object Success : Acknowledgement<Nothing>()

    /**
     * Indicates that an operation failed.
     * @param reason The reason for failure, typically an enum.
     * @param message An optional attached message.
     */
    data class Failure<out T>(val reason: T, val message: String? = null) : Acknowledgement<T>()

    companion object {
        /**
         * On [Acknowledgement.Failure], execute [failure].
         */
        fun <T> Acknowledgement<T>.checkForFailure(failure: (Failure<T>) -> Unit) {
            // Success is a singleton object and is ignored; only a Failure reaches the callback,
            // with its reason and optional message.
            if (this != Success && this is Failure) failure(this)
        }
    }
}
