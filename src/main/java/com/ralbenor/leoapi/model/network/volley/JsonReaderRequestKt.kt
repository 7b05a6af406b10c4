/*
 * Bridges a Volley callback into a coroutine: jsonRequest builds a JsonReaderRequest, adds it to
 * the queue, and suspends until one of its listeners resumes the continuation. On success the
 * reader is decoded with the given adapter, and IO errors, data errors and HTTP failures come back
 * as Response.Failed values instead of being thrown.
 */
@file:JvmName("JsonReaderRequestKt")

package com.ralbenor.leoapi.model.network.volley

import com.android.volley.RequestQueue
import com.android.volley.Response.ErrorListener
import com.android.volley.Response.Listener
import com.ralbenor.leoapi.domain.LeoError
import com.ralbenor.leoapi.domain.Response
import com.ralbenor.leoapi.model.FailureImpl
import com.ralbenor.types.IpAddress
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import java.io.IOException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

@Suppress("SuspendableNoInlineFunction")
internal suspend fun <T> jsonRequest(
    queue: RequestQueue, ip: IpAddress, method: Int, endpoint: String, adapter: JsonAdapter<T>
): Response<T> = suspendCancellableCoroutine { continuation ->
    val url = "http://${ip.value}:15081/$endpoint"
    val jsonReaderRequest = JsonReaderRequest(
        method = method,
        url = url,
        listener = Listener<JsonReader> { result ->
            try {
                // fromJson can return null, for instance for a JSON null body, and that case is
                // reported as a parse failure rather than as a Result holding null.
                adapter.fromJson(result)
                    ?.also { data ->
                        continuation.resume(Response.Result(data))
                    }
                    // somehow got a result from volley, but the json parse resulted in null.
                    ?: continuation.resume(Response.Failed(FailureImpl(LeoError.JSON_PARSE_ERROR, "Json Parse resulted in null")))
            } catch (exception: IOException) {
                continuation.resume(Response.Failed(FailureImpl(LeoError.JSON_PARSE_ERROR, exception.localizedMessage ?: "Unknown IO error")))
            } catch (exception: JsonDataException) {
                continuation.resume(Response.Failed(FailureImpl(LeoError.JSON_PARSE_ERROR, exception.localizedMessage ?: "Unknown data error")))
            }
        },
        errorListener = ErrorListener { voleyError ->
            continuation.resume(Response.Failed(FailureImpl.getError(voleyError.networkResponse?.statusCode ?: 0, voleyError.localizedMessage)))
        })

    // The error listener maps the HTTP status through FailureImpl.getError, using 0 when Volley
    // had no network response, such as on a timeout.
    queue.add(jsonReaderRequest)
}
