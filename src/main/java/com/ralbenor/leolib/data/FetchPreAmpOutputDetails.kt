/*
 * Reads the preamp output via the shared outputs endpoint and narrows it to Output.PreAmp or an
 * error Response.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.outputs.Output
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response

suspend fun LeoInstance.fetchPreAmpOutputDetails(): Response<Output.PreAmp> {
    val response = outputsAPI.details("outputs/preamp")
    // Unsuccessful calls reuse the server's error body and raw response, which keeps its status.
    if (!response.isSuccessful) return Response.error(response.errorBody()!!, response.raw())

    // Any other Output subtype or a null body gives 418.
    val amp = response.body() as? Output.PreAmp

    return if (null != amp) Response.success(amp)
    else Response.error(
        418,
        ApiError.ParsingFailed.message.toResponseBody()
    )
}
