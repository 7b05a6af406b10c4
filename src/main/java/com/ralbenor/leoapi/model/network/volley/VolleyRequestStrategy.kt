/*
 * Volley-backed RequestStrategy that fixes the HTTP method for each call and delegates. Calls
 * taking an adapter go to the coroutine-based jsonRequest, and the others go to the blocking
 * volleyAcknowledgement, all sharing the one RequestQueue passed in.
 */
package com.ralbenor.leoapi.model.network.volley

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.ralbenor.leoapi.domain.Acknowledgement
import com.ralbenor.leoapi.domain.Response
import com.ralbenor.leoapi.model.network.RequestStrategy
import com.ralbenor.types.IpAddress
import com.squareup.moshi.JsonAdapter

internal class VolleyRequestStrategy(
    private val queue: RequestQueue
) : RequestStrategy {
    override suspend fun <T> getRequest(
        ipAddress: IpAddress,
        endpoint: String,
        jsonAdapter: JsonAdapter<T>
    ): Response<T> = jsonRequest(queue, ipAddress, Request.Method.GET, endpoint, jsonAdapter)

    /**
     * Though declared suspend, this waits synchronously for up to 10 seconds on the current
     * thread, since volleyAcknowledgement never suspends.
     */
    override suspend fun getRequest(
        ipAddress: IpAddress,
        endpoint: String
    ): Acknowledgement = volleyAcknowledgement(queue, ipAddress, Request.Method.GET, endpoint)


    override suspend fun <T> putRequest(
        ipAddress: IpAddress,
        endpoint: String,
        jsonAdapter: JsonAdapter<T>
    ): Response<T> = jsonRequest(queue, ipAddress, Request.Method.PUT, endpoint, jsonAdapter)

    override fun putRequest(
        ipAddress: IpAddress,
        endpoint: String
    ): Acknowledgement = volleyAcknowledgement(queue, ipAddress, Request.Method.PUT, endpoint)
}
