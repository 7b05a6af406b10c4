/*
 * Reads analytics state with a GET and switches it with a PUT to the same path, sending the new
 * state only as the enabled query parameter, with no body.
 */
package com.ralbenor.leolib.data.repository

import com.ralbenor.leolib.data.model.Analytics
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * [AnalyticsAPI] retrofit interface
 * */
internal interface AnalyticsAPI {

    /**
     * Analytics details
     * */
    @GET(ANALYTICS)
    suspend fun details(): Response<Analytics>

    /**
     * Enable/Disable analytics
     * */
    @PUT(ANALYTICS)
    suspend fun enabled(@Query("enabled") enable: Boolean): Response<Unit>

    /**
     * Both calls share this path, so changing it moves reads and writes together.
     */
    companion object {

        /**
         * [ANALYTICS] request
         * */
        const val ANALYTICS = "analytics"
    }
}
