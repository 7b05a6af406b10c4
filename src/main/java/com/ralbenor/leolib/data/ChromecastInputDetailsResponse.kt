package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.inputs.Input
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response

internal suspend fun LeoInstance.chromecastInputDetailsResponse(): Response<Input.GoogleCast> {
    // A missing body, or an input other than GoogleCast, becomes a 418 parsing error.
    return inputsAPI.details("inputs/gcast").body().let { input ->
        if (input is Input.GoogleCast) Response.success(input) else null
    } ?: Response.error(418, ApiError.ParsingFailed.message.toResponseBody())
}
