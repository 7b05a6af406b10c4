/*
 * Sends a request whose body is an empty JSON object and blocks the calling thread on a
 * RequestFuture until Volley answers or 10 seconds pass. The reply body is ignored, and only
 * success or the kind of failure is returned as an Acknowledgement.
 */
@file:JvmName("VolleyAcknowledgementRequestKt")

package com.ralbenor.leoapi.model.network.volley

import com.android.volley.RequestQueue
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.RequestFuture
import com.ralbenor.leoapi.domain.Acknowledgement
import com.ralbenor.leoapi.model.FailureImpl
import com.ralbenor.types.IpAddress
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import org.json.JSONObject

@Suppress("BlockingMethodInNonBlockingContext")
internal fun volleyAcknowledgement(
    queue: RequestQueue, ip: IpAddress, method: Int, endpoint: String
): Acknowledgement {
    val url = "http://${ip.value}:15081/$endpoint"
    val future: RequestFuture<JSONObject> = RequestFuture.newFuture()
    // The future serves as both listener and error listener, so get() either returns or throws for
    // each outcome.
    val request = JsonObjectRequest(method, url, JSONObject(), future, future)
    queue.add(request)

    // blocks for at most 10 seconds waiting for the response
    return try {
        future.get(10, TimeUnit.SECONDS)
        Acknowledgement.Success
    } catch (e: ExecutionException) {
        // Volley's error arrives as the cause, and a missing network response gives status 0.
        Acknowledgement.Failed(FailureImpl.getError((e.cause as? VolleyError)?.networkResponse?.statusCode ?: 0, e.localizedMessage))
    } catch (e: TimeoutException) {
        Acknowledgement.Failed(FailureImpl.getError(0, "Timeout"))
    }
}
