package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.inputs.Input
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response

/**
 * A failed request is passed on with its real status.
 */
internal suspend fun LeoInstance.qobuzInputDetails(): Response<Input.Qobuz> {
    val inputResponse = inputsAPI.details("inputs/qobuz")
    if (!inputResponse.isSuccessful) return Response.error(inputResponse.errorBody()!!, inputResponse.raw())
    val data = inputResponse.body() as? Input.Qobuz
    // A body of any other input type is reported as a parsing failure
    return if (data != null) Response.success(data) else return Response.error(
        418,
        ApiError.ParsingFailed.message.toResponseBody()
    )
}
