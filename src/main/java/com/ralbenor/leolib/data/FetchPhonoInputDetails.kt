/*
 * Fetches the phono input from the shared inputs endpoint and narrows the decoded body to
 * Input.Phono, so callers get either a typed success or an error Response.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.inputs.Input
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response

suspend fun LeoInstance.fetchPhonoInputDetails(): Response<Input.Phono> {
    val response = inputsAPI.details("inputs/phono")
    // A failed call keeps the server's error body and raw response, so its status is kept.
    if (!response.isSuccessful) return Response.error(response.errorBody()!!, response.raw())

    // A null body or another Input subtype becomes 418.
    val phonoInput = response.body() as? Input.Phono

    return if (null != phonoInput) Response.success(phonoInput)
    else Response.error(
        418,
        ApiError.ParsingFailed.message.toResponseBody()
    )
}
