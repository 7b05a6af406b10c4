/*
 * Builds ApiResult values from awaited Retrofit responses, or directly from a success value or a
 * failure. Success and failure are read from the wrapped Acknowledgement, so the result and its
 * acknowledgement always agree. The payload is the response body, which Retrofit leaves null for
 * unsuccessful responses.
 */
package com.ralbenor.tidalsdk.core

import com.ralbenor.tidalsdk.Acknowledgement
import com.ralbenor.tidalsdk.ApiResult
import com.ralbenor.tidalsdk.Failure
import com.ralbenor.tidalsdk.TidalError
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ensureActive
import retrofit2.Response
import kotlin.coroutines.coroutineContext

internal data class ResultImpl<T>(override val success: T?, override val acknowledge: Acknowledgement, override val unmodified: Boolean) : ApiResult<T> {
    override val isSuccessful: Boolean
        get() = acknowledge.isSuccessful

    override val failure: Failure<TidalError>?
        get() = acknowledge.failure

    companion object {
        suspend fun <T> resultForDeferred(deferred: Deferred<Response<T>>): ApiResult<T> {
            // Any exception thrown by await becomes an EXCEPTION failure result instead of
            // propagating, except the caller's own cancellation.
            return try {
                fromResponse(deferred.await())
            } catch (e: Exception) {
                coroutineContext.ensureActive()
                ResultImpl(null, AcknowledgementImpl(FailureImpl.getFailure(e)), false)
            }
        }

        /**
         * Same as resultForDeferred but also returns the raw response, so callers can inspect
         * headers or status; the response is null when await threw.
         */
        suspend fun <T> responseAndResultForDeferred(deferred: Deferred<Response<T>>): Pair<Response<T>?, ApiResult<T>> {
            return try {
                val response = deferred.await()
                Pair(response, fromResponse(response))
            } catch (e: Exception) {
                coroutineContext.ensureActive()
                Pair(null, ResultImpl(null, AcknowledgementImpl(FailureImpl.getFailure(e)), false))
            }
        }

        private fun <T> fromResponse(response: Response<T>): ApiResult<T> {
            // Retrofit treats only 2xx codes as successful, so a 304 yields a failure
            // acknowledgement and, below, unmodified set to true.
            val impl: Acknowledgement = if (response.isSuccessful) AcknowledgementImpl(null) else AcknowledgementImpl(FailureImpl.getFailure(response))
            // HTTP 304 Not Modified marks the result as unmodified
            return ResultImpl(response.body(), impl, response.code() == 304)
        }

        /**
         * Builds results without a network call; neither factory ever marks the result as
         * unmodified.
         */
        fun<T> success(t: T) : ApiResult<T> = ResultImpl(t, AcknowledgementImpl.success(), false)

        fun <T> failure(failure: Failure<TidalError>) : ApiResult<T> = ResultImpl(null, AcknowledgementImpl(failure), false)
    }
}
