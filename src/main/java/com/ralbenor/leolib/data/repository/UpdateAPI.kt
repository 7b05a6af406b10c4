/*
 * Declares Retrofit calls for the "update" resource: read its state, send the get_versions and
 * start_update commands, and change the update source.
 */
package com.ralbenor.leolib.data.repository

import com.ralbenor.leolib.data.model.Update
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Query

interface UpdateAPI {

    companion object {
        const val UPDATE = "update"
        private const val COMMAND_GET_VERSIONS = "?cmd=get_versions"
        private const val COMMAND_START_UPDATE = "?cmd=start_update"
    }

    @GET(UPDATE)
    suspend fun details(): Response<Update>

    @GET(UPDATE + COMMAND_GET_VERSIONS)
    suspend fun checkForUpdate(): Response<Unit>

    @GET(UPDATE + COMMAND_START_UPDATE)
    suspend fun update(): Response<Unit>

    /**
     * The source is inserted without percent-encoding. When authToken is null, Retrofit leaves the
     * Authorization header out entirely.
     */
    @PUT(UPDATE)
    suspend fun setUpdateSource(@Query("source", encoded = true) source: String, @Header("Authorization") authToken: String?): Response<Unit>

}
