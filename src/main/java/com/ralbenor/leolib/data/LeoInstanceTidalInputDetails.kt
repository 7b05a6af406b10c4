package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.inputs.Input
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response

/**
 * Any non-success response also yields the 418 parsing error, since its body() is null.
 */
internal suspend fun LeoInstance.tidalInputDetails(): Response<Input.Tidal> {
    val inputResponse = inputsAPI.details("inputs/tidal")
    val data = inputResponse.body() as? Input.Tidal
    // A body of any other input type is reported as a parsing failure
    return if (data != null) Response.success(data) else return Response.error(
        418,
        ApiError.ParsingFailed.message.toResponseBody()
    )
}
