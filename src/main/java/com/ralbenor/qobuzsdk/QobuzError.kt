/*
 * Lists the error codes for SDK failures and offers a lookup from the server's message text.
 */
package com.ralbenor.qobuzsdk

enum class QobuzError {
    UNKNOWN_ERROR,
    INVALID_CREDENTIALS,
    EXCEPTION;

    companion object {
        /**
         * Only an exact message match counts, and every other text returns UNKNOWN_ERROR.
         */
        fun getError(httpStatus: Int, message: String): QobuzError {
            return when (message) {
                "Invalid username/email and password combination" -> INVALID_CREDENTIALS
                else -> UNKNOWN_ERROR
            }
        }
    }
}
