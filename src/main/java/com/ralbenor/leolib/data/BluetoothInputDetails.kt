/*
 * Reads the inputs/bluetooth details through the shared inputs endpoint and narrows the body to
 * Input.Bluetooth.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.inputs.Input
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response

internal suspend fun LeoInstance.bluetoothInputDetails(): Response<Input.Bluetooth> {
    val response = inputsAPI.details("inputs/bluetooth")
    if (!response.isSuccessful) return Response.error(response.errorBody()!!, response.raw())
    // The cast gives null for an empty body or another Input subtype.
    var result = response.body() as? Input.Bluetooth
    // A null result is reported as a 418 error with the ParsingFailed message.
    return if (result != null) Response.success(result) else Response.error(418, ApiError.ParsingFailed.message.toResponseBody())
}
