/*
 * Forwards externalProcessorUpdateAPI's Response for processor update details, with no checks or
 * conversion.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.ExternalProcessorUpdate
import retrofit2.Response

suspend fun LeoInstance.fetchProcessorUpdateDetails(): Response<ExternalProcessorUpdate> {
    return externalProcessorUpdateAPI.details()
}
