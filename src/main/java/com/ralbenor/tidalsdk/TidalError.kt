/*
 * Lists the SDK error codes and maps a server error response to one of them.
 */
package com.ralbenor.tidalsdk

enum class TidalError {
    UNKNOWN_ERROR,

    // Tidal server errors
    INVALID_CREDENTIALS,
    MISSING_SESSION_ID,
    ENTITY_NOT_FOUND,

    EXCEPTION;

    companion object {
        /**
         * The checks run in order, so 404 with sub-status 2001 wins even when the message matches.
         * Sub-status 6005 maps under any HTTP status. The message must match exactly. EXCEPTION is
         * never returned here.
         */
        fun getError(httpStatus: Int, subStatus: Int, message: String): TidalError {
            return when {
                httpStatus == 404 && subStatus == 2001 -> {
                    ENTITY_NOT_FOUND
                }
                "Invalid username/email and password combination" == message -> {
                    INVALID_CREDENTIALS
                }
                subStatus == 6005 -> {
                    MISSING_SESSION_ID
                }
                else -> {
                    UNKNOWN_ERROR
                }
            }
        }
    }
}
