/*
 * Returns the inputs endpoint's response as is, with no narrowing or remapping.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.inputs.Inputs
import retrofit2.Response

suspend fun LeoInstance.inputsDetails() : Response<Inputs> {
    return inputsAPI.inputs()
}
