package com.ralbenor.qobuzsdk.core

import com.ralbenor.qobuzsdk.Failure
import com.ralbenor.qobuzsdk.QobuzError
import org.json.JSONObject
import retrofit2.Response

/**
 * Builds Failure values from either an unsuccessful Retrofit response or an exception. For a
 * response, the HTTP code and the "message" field of the error body go to QobuzError.getError. An
 * exception maps to QobuzError.EXCEPTION with no HTTP status.
 */
data class FailureImpl(
        override val code: QobuzError,
        override val httpStatus: Int?,
        override val message: String) : Failure<QobuzError> {

    companion object {
        fun <T> getFailure(response: Response<T>): Failure<QobuzError> {
            val code = response.code()
            // A missing error body becomes "{}", so msg ends up as an empty string.
            val errBody = response.errorBody()?.string() ?: "{}"
            val jsonObject = try {
                JSONObject(errBody)
            } catch (e: Exception) {
                // If the body is not a JSON object, the parse error's text is used as the message.
                JSONObject(mapOf("message" to (e.localizedMessage ?: e.message ?: e.toString())))
            }
            val msg = jsonObject.optString("message", "")
            val error = QobuzError.getError(code, msg)
            return FailureImpl(error, code, msg)
        }

        fun getFailure(e: Exception): Failure<QobuzError> {
            val message = e.localizedMessage ?: e.message ?: e.toString()
            return FailureImpl(QobuzError.EXCEPTION, null, message)
        }
    }
}
