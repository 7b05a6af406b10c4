/*
 * Represents the outcome of an operation that returns no value. It is either the shared Success
 * object or a Failure that carries a reason and an optional message.
 */
package com.ralbenor.types

import android.content.res.Resources

sealed class Acknowledgement<out T> {
    data class Failure<out T>(
        val reason: T,
        val message: String? = null,
        val getMessage: ((Resources) -> String)? = null
    ) : Acknowledgement<T>() {
        /**
         * This reads only getMessage and returns null when it is absent, even if the message text
         * is set.
         */
        fun message(resources: Resources): String? {
            return getMessage?.invoke(resources)
        }

        override fun toString(): String {
            val messageOrUnknown = message ?: "UNKNOWN"
            return "$reason:$messageOrUnknown"
        }
    }

    object Success : Acknowledgement<Nothing>()

    companion object {
        inline fun <T> Acknowledgement<T>.checkForFailure(failure: (Failure<T>) -> Unit) {
            when (val self = this) {
                is Success -> Unit
                is Failure<T> -> failure(self)
            }
        }
    }
}
