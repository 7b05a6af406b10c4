/*
 * Pairs a value with its Acknowledgement as an ApiResult, so isSuccessful and failure are always
 * read from that one acknowledgement, and builds such results from awaited Retrofit responses.
 */
package com.ralbenor.qobuzsdk.core

import com.ralbenor.qobuzsdk.Acknowledgement
import com.ralbenor.qobuzsdk.ApiResult

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ensureActive

import kotlin.coroutines.coroutineContext

import retrofit2.Response

data class ResultImpl<T> (
    override val success: T?,
    override val acknowledge: Acknowledgement
): ApiResult<T> {

    /**
     * Copied once at construction. Because they are not constructor properties, data-class equals
     * compares only success and acknowledge.
     */
    override val isSuccessful = acknowledge.isSuccessful
    override val failure = acknowledge.failure

    companion object {

        /**
         * Errors thrown while awaiting are caught and returned as a failed result instead of being
         * rethrown; only the caller's own cancellation is rethrown.
         */
        suspend fun <T: Any> fromDeferredResponse(deferred: Deferred<Response<T>>): ApiResult<T> {
            return try {
                val response = deferred.await()
                // A non-2xx response gets a failure built from it; a 2xx response gets an
                // acknowledgement with no failure.
                val acknowledge = when (response.isSuccessful){
                    false -> AcknowledgementImpl(
                        FailureImpl.getFailure(
                            response
                        )
                    )
                    true -> AcknowledgementImpl(
                        null
                    )
                }
                // Retrofit's body() is null for non-2xx responses and may be null on success too.
                ResultImpl(
                    response.body(),
                    acknowledge
                )
            } catch (exception: Exception) {
                // This checks the caller's own job, so a cancelled deferred becomes a failure
                // while the caller is active.
                coroutineContext.ensureActive()
                ResultImpl(null,
                    AcknowledgementImpl(
                        FailureImpl.getFailure(
                            exception
                        )
                    )
                )
            }
        }

        fun <T> success(result: T): ApiResult<T> {
            return ResultImpl(result, AcknowledgementImpl(null))
        }

    }

}
