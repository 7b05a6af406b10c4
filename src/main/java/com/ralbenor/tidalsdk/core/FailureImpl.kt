/*
 * Converts an unsuccessful HTTP response or a thrown exception into a Failure that carries a
 * TidalError code, the HTTP status when there is one, and a user message.
 */
package com.ralbenor.tidalsdk.core

import com.ralbenor.tidalsdk.Failure
import com.ralbenor.tidalsdk.TidalError
import org.json.JSONObject
import retrofit2.Response

internal data class FailureImpl(override val code: TidalError, override val httpStatus: Int?, override val message: String) : Failure<TidalError> {
    companion object {
        fun <T> getFailure(response: Response<T>): Failure<TidalError> {
            val code = response.code()
            // A missing error body is treated as an empty object, so the message falls back to
            // empty and subStatus to 0.
            val errBody = response.errorBody()?.string() ?: "{}"
            // An unparsable error body becomes a JSON object carrying the parse error as the user message
            val jsonObject = try {
                JSONObject(errBody)
            } catch (e: Exception) {
                JSONObject(mapOf("userMessage" to e.localizedMessage))
            }
            val message = jsonObject.optString("userMessage", "")
            val subStatus = jsonObject.optInt("subStatus", 0)

            // The error kind is chosen from the HTTP status together with the body's subStatus and
            // message.
            val error = TidalError.getError(code, subStatus, message)
            return FailureImpl(error, code, message)
        }

        /**
         * Exceptions have no HTTP status, so it is null; the message tries localizedMessage, then
         * message, then an empty string.
         */
        fun getFailure(e: Exception): Failure<TidalError> = FailureImpl(TidalError.EXCEPTION, null,e.localizedMessage ?: e.message ?: "")

    }
}
