/*
 * Fetches "inputs/dab" details and narrows the generic input body to Input.DAB.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.inputs.Input
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response

internal suspend fun LeoInstance.dabInputDetailsResponse(): Response<Input.DAB> {
    val response = inputsAPI.details("inputs/dab")
    if (!response.isSuccessful) return Response.error(response.errorBody()!!, response.raw())
    // A missing body also fails the type check. It then yields the same 418 ParsingFailed error as
    // a non-DAB input.
    return response.body().let { input ->
        if (input is Input.DAB) Response.success(input) else null
    } ?: Response.error(418, ApiError.ParsingFailed.message.toResponseBody())
}
