/*
 * Fetches HDMI input details through the generic inputs endpoint and narrows the Input result to
 * the Hdmi subtype. Failed calls pass through unchanged.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.inputs.Input
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response

suspend fun LeoInstance.hdmiInputDetails(): Response<Input.Hdmi> {
    val responseBody = inputsAPI.details("inputs/hdmi")
    // A failed call keeps the server's own error body and raw response, so its status code reaches
    // the caller.
    if (!responseBody.isSuccessful) return Response.error(responseBody.errorBody()!!, responseBody.raw())
    // A null body, or another Input subtype, becomes 418 ParsingFailed.
    val details = responseBody.body() as? Input.Hdmi
    return details?.let {
            Response.success(details)
        } ?: Response.error<Input.Hdmi>(418, ApiError.ParsingFailed.message.toResponseBody())
}
