/*
 * Fetches "outputs/digital" details and narrows the generic output body to Output.Digital.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.outputs.Output
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response

internal suspend fun LeoInstance.digitalOutputDetailsResponse(): Response<Output.Digital> {
    val response = outputsAPI.details("outputs/digital")
    // An unsuccessful response is returned as an error built from its own error body and raw
    // response, which keeps the server status.
    if (!response.isSuccessful) return Response.error(response.errorBody()!!, response.raw())
    return response.body().let { output ->
        if (output is Output.Digital) Response.success(output) else null
    } ?: Response.error(418, ApiError.ParsingFailed.message.toResponseBody())
}
