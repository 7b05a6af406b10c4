package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.inputs.Input
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response

internal suspend fun LeoInstance.dabInputDetailsResponse(): Response<Input.DAB> {
    // A missing body, or an input other than DAB, becomes a 418 parsing error.
    return inputsAPI.details("inputs/dab").body().let { input ->
        if (input is Input.DAB) Response.success(input) else null
    } ?: Response.error(418, ApiError.ParsingFailed.message.toResponseBody())
}
