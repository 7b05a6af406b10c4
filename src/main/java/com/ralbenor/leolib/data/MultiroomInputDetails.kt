/*
 * Fetches multiroom input details through the shared inputs endpoint and narrows the Input result
 * to Multiroom. HTTP failures pass through unchanged.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.inputs.Input
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response

suspend fun LeoInstance.multiroomInputDetails(): Response<Input.Multiroom> {
    val responseBody = inputsAPI.details("inputs/multiroom")
    // The error response reuses the server's error body and raw response, so the original status
    // code survives.
    if (!responseBody.isSuccessful) return Response.error(responseBody.errorBody()!!, responseBody.raw())
    // A null or non-Multiroom body becomes a 418 response.
    val details = (responseBody.body() as? Input.Multiroom)
    return details?.let {
            Response.success(details)
        } ?: Response.error<Input.Multiroom>(418, ApiError.ParsingFailed.message.toResponseBody())
}
