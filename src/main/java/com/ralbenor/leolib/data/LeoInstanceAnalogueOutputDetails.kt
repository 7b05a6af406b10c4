/*
 * Requests the outputs/analogue details and narrows the general Output body to Output.Analogue,
 * following the same checks as the other typed detail fetchers.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.outputs.Output
import okhttp3.ResponseBody
import retrofit2.Response

internal suspend fun LeoInstance.analogueOutputDetails(): Response<Output.Analogue> {
    val response = outputsAPI.details("outputs/analogue")
    if (!response.isSuccessful) return Response.error(response.errorBody()!!, response.raw())
    // If the body is missing or is another Output subtype, it becomes a status 418 error with the
    // parsing-failure message.
    return (response.body() as? Output.Analogue)?.let { Response.success(it) }
        ?: Response.error(418, ResponseBody.create(null, ApiError.ParsingFailed.message))
}
