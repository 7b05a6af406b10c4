package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.inputs.Input
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response

/**
 * An HTTP error is passed on with its real status; a null body or any other input type becomes a
 * local 418 error carrying the parse-failure message.
 */
suspend fun LeoInstance.fetchUpnpInputDetails(): Response<Input.UPnP> {
    val response = inputsAPI.details("inputs/upnp")
    if (!response.isSuccessful) return Response.error(response.errorBody()!!, response.raw())
    return (response.body() as? Input.UPnP)
        ?.let { Response.success(it) }
        ?: Response.error(
            418,
            ApiError.ParsingFailed.message.toResponseBody()
        )
}
