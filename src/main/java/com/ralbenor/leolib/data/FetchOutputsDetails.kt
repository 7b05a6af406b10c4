/*
 * Returns the outputs listing straight from outputsAPI, with no status or body checks.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.outputs.Outputs
import retrofit2.Response

suspend fun LeoInstance.fetchOutputsDetails(): Response<Outputs> {
    return outputsAPI.outputs()
}
