/*
 * Declares Retrofit calls that read the music import status from "import" and stop it with
 * "import?cmd=cancel_import".
 */
package com.ralbenor.leolib.data.repository

import com.ralbenor.leolib.data.model.MusicImport
import retrofit2.Response
import retrofit2.http.GET

interface ImportAPI {

    @GET("$IMPORT$COMMAND_CANCEL_IMPORT")
    suspend fun cancel(): Response<Unit>

    @GET(IMPORT)
    suspend fun details(): Response<MusicImport>

    companion object {
        private const val IMPORT = "import"
        private const val COMMAND_CANCEL_IMPORT = "?cmd=cancel_import"
    }
}
