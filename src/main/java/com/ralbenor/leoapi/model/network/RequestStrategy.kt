/*
 * Declares the network calls the client makes, GET and PUT, each either decoded through a Moshi
 * adapter into a typed Response or reduced to an Acknowledgement, so callers never touch Volley.
 * The companion builds the implementation backed by a Volley RequestQueue.
 */
package com.ralbenor.leoapi.model.network

import com.android.volley.RequestQueue
import com.ralbenor.leoapi.domain.Acknowledgement
import com.ralbenor.leoapi.domain.Response
import com.ralbenor.leoapi.model.network.volley.VolleyRequestStrategy
import com.ralbenor.types.IpAddress
import com.squareup.moshi.JsonAdapter

/**
 * decouples this client from Volley
 */
interface RequestStrategy {
    suspend fun <T> getRequest(
        ipAddress: IpAddress,
        endpoint: String,
        jsonAdapter: JsonAdapter<T>
    ): Response<T>

    suspend fun getRequest(
        ipAddress: IpAddress,
        endpoint: String
    ): Acknowledgement

    /**
     * Unlike the other three, this PUT is not suspend, so callers get the Acknowledgement back
     * synchronously.
     */
    fun putRequest(
        ipAddress: IpAddress,
        endpoint: String
    ): Acknowledgement

    suspend fun <T> putRequest(
        ipAddress: IpAddress,
        endpoint: String,
        jsonAdapter: JsonAdapter<T>
    ): Response<T>

    companion object {
        internal fun volleyRequestStrategy(
            queue: RequestQueue
        ): RequestStrategy = VolleyRequestStrategy(queue)
    }
}
