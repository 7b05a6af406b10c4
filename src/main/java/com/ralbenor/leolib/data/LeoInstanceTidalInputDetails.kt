package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.inputs.Input
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response

/**
 * A non-success response is passed on with its real status.
 */
internal suspend fun LeoInstance.tidalInputDetails(): Response<Input.Tidal> {
    val inputResponse = inputsAPI.details("inputs/tidal")
    if (!inputResponse.isSuccessful) return Response.error(inputResponse.errorBody()!!, inputResponse.raw())
    val data = inputResponse.body() as? Input.Tidal
    // A body of any other input type is reported as a parsing failure
    return if (data != null) Response.success(data) else return Response.error(
        418,
        ApiError.ParsingFailed.message.toResponseBody()
    )
}
