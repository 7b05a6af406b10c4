package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.outputs.Output
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response

suspend fun LeoInstance.headphoneOutputDetails(): Response<Output.Headphone> {
    val responseBody = outputsAPI.details("outputs/headphone")
    // Error responses have a null body, so they also end as 418, losing the original status.
    val details = responseBody.body() as? Output.Headphone
    return details?.let {
            Response.success(details)
        } ?: Response.error<Output.Headphone>(418, ApiError.ParsingFailed.message.toResponseBody())
}
