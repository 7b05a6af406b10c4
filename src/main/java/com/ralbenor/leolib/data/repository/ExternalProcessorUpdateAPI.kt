/*
 * Declares a single Retrofit GET that fetches the external processor update status from
 * "externalprocessorupdate".
 */
package com.ralbenor.leolib.data.repository

import com.ralbenor.leolib.data.model.ExternalProcessorUpdate
import retrofit2.Response
import retrofit2.http.GET

interface ExternalProcessorUpdateAPI {

    @GET(EXTERNAL_PROCESSOR_UPDATE)
    suspend fun details(): Response<ExternalProcessorUpdate>

    companion object {
        const val EXTERNAL_PROCESSOR_UPDATE = "externalprocessorupdate"
    }
}
