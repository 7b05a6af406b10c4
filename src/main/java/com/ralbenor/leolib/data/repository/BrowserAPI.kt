/*
 * Declares two Retrofit calls on any browsable ussi. One is a paged browse listing that omits
 * offset or limit when null; the other is a play command sent as "<ussi>?cmd=play".
 */
package com.ralbenor.leolib.data.repository

import com.ralbenor.leolib.data.model.browser.Browse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface BrowserAPI {

    @GET("{ussi}")
    suspend fun browse(
        @Path("ussi", encoded = true) ussi: String,
        @Query("offset") offset: Int? = null,
        @Query("limit") limit: Int? = null
    ): Response<Browse>

    @GET("{ussi}$COMMAND_PLAY")
    suspend fun play(
        @Path("ussi", encoded = true) ussi: String
    ): Response<Unit>


    companion object {
        private const val COMMAND_PLAY = "?cmd=play"
    }
}
