/*
 * Fetches the api resource as a LeoApi through one suspend GET whose Response the caller checks.
 */
package com.ralbenor.leolib.data.repository

import com.ralbenor.leolib.data.model.LeoApi
import retrofit2.Response
import retrofit2.http.GET

/**
 * [ApiAPI] retrofit interface
 * */
internal interface ApiAPI {

    /**
     * [API] details
     * */
    @GET(API)
    suspend fun details(): Response<LeoApi>

    /**
     * Not private, so readable outside this interface.
     */
    companion object {

        /**
         * [API] request
         * */
        const val API = "api"
    }
}
