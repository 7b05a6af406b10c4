/*
 * Fetches the play queue through the shared inputs endpoint and narrows the decoded body to
 * Input.Playqueue, turning any mismatch into an error Response.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.inputs.Input
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response

suspend fun LeoInstance.fetchPlayqueueDetails(): Response<Input.Playqueue> {
    val response = inputsAPI.details("inputs/playqueue")

    // Error responses carry no body, so they are passed on with their real status.
    if (!response.isSuccessful) {
        // A null errorBody() falls back to the ParsingFailed message text, while raw() keeps the
        // original status.
        return Response.error(
            response.errorBody() ?: ApiError.ParsingFailed.message.toResponseBody(),
            response.raw()
        )
    }

    val playqueueInput = response.body() as? Input.Playqueue

    return if (null != playqueueInput) Response.success(playqueueInput)
    else Response.error(
        418,
        ApiError.ParsingFailed.message.toResponseBody()
    )
}
