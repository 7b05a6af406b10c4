/*
 * Adapts a deferred Retrofit response into SDK results, either mapping the successful body into a
 * new type or keeping only the acknowledgement.
 */
package com.ralbenor.tidalsdk.core

import com.ralbenor.tidalsdk.Acknowledgement
import com.ralbenor.tidalsdk.ApiResult
import kotlinx.coroutines.Deferred
import retrofit2.Response

internal suspend inline fun <T, U> Deferred<Response<T>>.packageResults(successMap: (T) -> U): ApiResult<U> {
    val result = ResultImpl.resultForDeferred(this)

    return if (result.isSuccessful) {
        // Assumes a successful response carries a non-null body; successMap runs only on success.
        return ResultImpl(successMap(result.success!!), result.acknowledge, result.unmodified)
    } else {
        // Failures drop the payload and force unmodified to false.
        return ResultImpl(null, result.acknowledge, false)
    }
}

internal suspend inline fun <T> Deferred<Response<T>>.packageResults(): Acknowledgement {
    return ResultImpl.resultForDeferred(this).acknowledge
}
