/*
 * Requests the inputs/airplay details and narrows the general Input body to the Input.Airplay
 * subtype.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.inputs.Input
import okhttp3.ResponseBody
import retrofit2.Response

internal suspend fun LeoInstance.airplayInputDetails(): Response<Input.Airplay> {
    val response = inputsAPI.details("inputs/airplay")
    // Failed responses keep their error body and raw response.
    if (!response.isSuccessful) return Response.error(response.errorBody()!!, response.raw())
    // A missing body or another Input subtype becomes a status 418 error carrying the
    // parsing-failure message.
    return (response.body() as? Input.Airplay)?.let { Response.success(it) }
        ?: Response.error(418, ResponseBody.create(null, ApiError.ParsingFailed.message))
}
