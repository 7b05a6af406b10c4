package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.outputs.Output
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response

internal suspend fun LeoInstance.auxOutputDetails(): Response<Output.Aux> {
    var result = outputsAPI.details("outputs/aux").body() as? Output.Aux
    // Failed HTTP replies have a null body, so they also map to 418 here.
    return if (result != null) Response.success(result) else Response.error(418, ApiError.ParsingFailed.message.toResponseBody())
}
