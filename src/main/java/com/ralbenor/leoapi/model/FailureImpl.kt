/*
 * Turns an HTTP status code into a Failure. getError asks getCode for the matching LeoError, then
 * attaches either the caller's message or the stock text from getMessage. Statuses without a
 * mapping become UNKNOWN_ERROR, and their text embeds the raw number, so the original status is
 * still visible to the caller.
 */
package com.ralbenor.leoapi.model

import com.ralbenor.leoapi.domain.Failure
import com.ralbenor.leoapi.domain.LeoError

class FailureImpl(override val error: LeoError, override val message: String) : Failure {
    companion object {

        /**
         * Map http status codes to a Failure object
         **/
        internal fun getError(httpStatus: Int, message: String? = null): Failure {
            val code = this.getCode(httpStatus)
            // Any non-null message replaces the stock text, but the error code still comes from
            // the status. For example, getError(404, "x") yields NOT_FOUND with message "x", while
            // getError(404) yields NOT_FOUND with the "does not exist" text.
            return FailureImpl(code, message ?: getMessage(code, httpStatus))
        }

        /**
         * Only these seven statuses are recognised, and the order of the branches does not matter.
         * Every other status, such as 200, 401 or 502, falls to UNKNOWN_ERROR.
         */
        private fun getCode(httpStatus: Int): LeoError {
            return when (httpStatus) {
                304 -> LeoError.NOT_MODIFIED
                400 -> LeoError.BAD_REQUEST
                404 -> LeoError.NOT_FOUND
                405 -> LeoError.UNSUPPORTED_METHOD
                500 -> LeoError.INTERNAL_ERROR
                505 -> LeoError.UNSUPPORTED_PROTOCOL_VERSION
                503 -> LeoError.SERVICE_UNAVAILABLE
                else -> LeoError.UNKNOWN_ERROR
            }
        }

        /**
         * Keyed on the mapped error rather than the status, so httpStatus matters only in the
         * fallback branch. For example, status 418 maps to UNKNOWN_ERROR and yields "Unknown
         * Error: 418". Any LeoError not listed here also takes that fallback.
         */
        private fun getMessage(error: LeoError, httpStatus: Int): String {
            return when (error) {
                LeoError.NOT_MODIFIED -> "The requested endpoint maps to an entity which is not modified relative to the \"If\" parameters supplied in the request, use your cached copy."
                LeoError.NOT_FOUND -> "Client Error: The requested endpoint does not exist, please check your request parameters."
                LeoError.UNSUPPORTED_METHOD -> "Client Error: The endpoint does not permit this method to be used, e.g. attempting to delete a read only item."
                LeoError.UNSUPPORTED_PROTOCOL_VERSION -> "Client Error: The application layer protocol requested is not a supported version."
                LeoError.BAD_REQUEST -> "Client Error: The endpoint is fine but some of your parameters are out of scope or not recognised. If the server can be more specific then one of the other client error codes will be issued instead of this catch-all."
                LeoError.INTERNAL_ERROR -> "Server Error: Something went wrong internally, not necessarily a problem with your request but the same request will probably produce another error. Might be worth trying again later."
                LeoError.SERVICE_UNAVAILABLE -> "Server Error: One of the resources required internally to service this endpoint is down or unreachable. This is most likely a framework failure caused by a module not running or ICE problem. Check the Leo framework log files for messages, fix and retry later."
                else -> "Unknown Error: $httpStatus"
            }
        }
    }
}
