/*
 * Fetches the automation input from the shared inputs details endpoint and narrows the generic
 * body to Input.Automation.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.inputs.Input
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response

internal suspend fun LeoInstance.automationInputDetails(): Response<Input.Automation> {
    val response = inputsAPI.details("inputs/automation")
    // A failed call keeps its error body and raw response.
    if (!response.isSuccessful) return Response.error(response.errorBody()!!, response.raw())
    // The as? cast yields null for a missing body or another Input subtype.
    var result = response.body() as? Input.Automation
    // A null result becomes a 418 response with the ParsingFailed message.
    return if (result != null) Response.success(result) else Response.error(418, ApiError.ParsingFailed.message.toResponseBody())
}
