package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.outputs.Output
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response

internal suspend fun LeoInstance.auxOutputDetails(): Response<Output.Aux> {
    val response = outputsAPI.details("outputs/aux")
    if (!response.isSuccessful) return Response.error(response.errorBody()!!, response.raw())
    var result = response.body() as? Output.Aux
    // A null body, or one that is not Output.Aux, becomes a 418 ParsingFailed error.
    return if (result != null) Response.success(result) else Response.error(418, ApiError.ParsingFailed.message.toResponseBody())
}
