/*
 * Volley request that hands the raw response body to its listener as a Moshi JsonReader, leaving
 * JSON decoding to the listener. Caching is switched off at construction, headers and params come
 * from the constructor, and parseNetworkResponse wraps the body bytes before deliverResponse
 * passes the reader on.
 */
package com.ralbenor.leoapi.model.network.volley

import com.android.volley.AuthFailureError
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.squareup.moshi.JsonReader
import okio.Buffer

class JsonReaderRequest(
    method: Int,
    url: String,
    private val listener: Response.Listener<JsonReader>,
    errorListener: Response.ErrorListener,
    private val headers: Map<String, String> = emptyMap(),
    private val params: Map<String, String>? = null
) : Request<JsonReader>(method, url, errorListener) {

    init {
        // DONT do caching
        // We want the call to go out every time.
        setShouldCache(false)
    }

    override fun deliverResponse(response: JsonReader) {
        listener.onResponse(response)
    }

    /**
     * Public entry that runs deliverResponse, so a listener can be fed a reader without a network
     * round trip.
     */
    public fun testingHackToDeliverResponse(response: JsonReader) {
        deliverResponse(response)
    }

    override fun getHeaders(): Map<String, String> {
        return headers
    }

    @Throws(AuthFailureError::class)
    override fun getParams(): Map<String, String>? {
        // A null params map falls back to the base Request behaviour.
        return params ?: super.getParams()
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<JsonReader> {
        // an empty body is read as an empty source
        val data = if (response.data == null || response.data.size == 0) {
            Buffer().write(ByteArray(0))
        } else {
            Buffer().write(response.data)
        }
        return Response.success(JsonReader.of(data), HttpHeaderParser.parseCacheHeaders(response))
    }
}
