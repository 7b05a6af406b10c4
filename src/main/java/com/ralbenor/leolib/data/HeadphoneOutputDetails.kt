/*
 * Fetches headphone output details through the generic outputs endpoint and narrows the Output
 * result to the Headphone subtype, passing HTTP errors through.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.outputs.Output
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response

suspend fun LeoInstance.headphoneOutputDetails(): Response<Output.Headphone> {
    val responseBody = outputsAPI.details("outputs/headphone")
    // A non-2xx reply keeps its original error body and raw response instead of becoming a 418.
    if (!responseBody.isSuccessful) return Response.error(responseBody.errorBody()!!, responseBody.raw())
    // A null body, or another Output subtype, becomes 418 ParsingFailed.
    val details = responseBody.body() as? Output.Headphone
    return details?.let {
            Response.success(details)
        } ?: Response.error<Output.Headphone>(418, ApiError.ParsingFailed.message.toResponseBody())
}
