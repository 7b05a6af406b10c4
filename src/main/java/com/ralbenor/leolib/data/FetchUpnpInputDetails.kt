package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.inputs.Input
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response

/**
 * A null body or any other input type becomes a local 418 error carrying the parse-failure
 * message.
 */
suspend fun LeoInstance.fetchUpnpInputDetails(): Response<Input.UPnP> =
    (inputsAPI.details("inputs/upnp").body() as? Input.UPnP)
        ?.let { Response.success(it) }
        ?: Response.error(
            418,
            ApiError.ParsingFailed.message.toResponseBody()
        )
