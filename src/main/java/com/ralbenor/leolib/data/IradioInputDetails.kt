/*
 * Fetches internet radio input details from the inputs/radio path and narrows the generic Input
 * result to IRadio.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.inputs.Input
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response

suspend fun LeoInstance.iradioInputDetails(): Response<Input.IRadio> {
    val responseBody = inputsAPI.details("inputs/radio")
    if (!responseBody.isSuccessful) return Response.error(responseBody.errorBody()!!, responseBody.raw())
    // A null body or any other Input subtype yields a 418 carrying the ParsingFailed message.
    val details = responseBody.body() as? Input.IRadio
    return details?.let {
            Response.success(details)
        } ?: Response.error<Input.IRadio>(418, ApiError.ParsingFailed.message.toResponseBody())
}
