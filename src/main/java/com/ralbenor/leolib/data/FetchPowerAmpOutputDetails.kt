/*
 * Reads the power amp output via the shared outputs endpoint, typed as Output.PowerAmp.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.outputs.Output
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response

suspend fun LeoInstance.fetchPowerAmpOutputDetails(): Response<Output.PowerAmp> {
    val response = outputsAPI.details("outputs/poweramp")
    if (!response.isSuccessful) return Response.error(response.errorBody()!!, response.raw())

    // A null body or another Output subtype fails this safe cast and yields status 418.
    val amp = response.body() as? Output.PowerAmp

    return if (null != amp) Response.success(amp)
    else Response.error(
        418,
        ApiError.ParsingFailed.message.toResponseBody()
    )
}
