/*
 * Turns the result of an awaited Retrofit call into an Acknowledgement. Success carries no
 * failure, while an HTTP error response or any thrown exception is turned into a Failure by
 * FailureImpl. isSuccessful is true exactly when failure is null.
 */
package com.ralbenor.qobuzsdk.core

import com.ralbenor.qobuzsdk.Acknowledgement
import com.ralbenor.qobuzsdk.Failure
import com.ralbenor.qobuzsdk.QobuzError
import kotlinx.coroutines.Deferred
import retrofit2.Response

data class AcknowledgementImpl(
        override val failure: Failure<QobuzError>?) : Acknowledgement {
    override val isSuccessful get() = failure == null

    companion object {
        suspend fun <T> fromDeferredResponse(deferred: Deferred<Response<T>>): Acknowledgement {
            try {
                val response = deferred.await()
                return if (response.isSuccessful) {
                    AcknowledgementImpl(null)
                } else {
                    AcknowledgementImpl(FailureImpl.getFailure(response))
                }
            } catch (e: Exception) {
                return AcknowledgementImpl(FailureImpl.getFailure(e))
            }
        }
    }
}
