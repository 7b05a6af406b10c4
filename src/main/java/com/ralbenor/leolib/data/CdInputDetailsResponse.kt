package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.inputs.Input
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response

internal suspend fun LeoInstance.cdInputDetailsResponse(): Response<Input.CD> {
    // A missing body, or an input other than CD, becomes a 418 parsing error.
    return inputsAPI.details("inputs/cd").body().let { input ->
        if (input is Input.CD) Response.success(input) else null
    } ?: Response.error(418, ApiError.ParsingFailed.message.toResponseBody())
}
