/*
 * Returns powerAPI's power details Response exactly as received, without checks.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.Power
import retrofit2.Response

suspend fun LeoInstance.fetchPowerDetails(): Response<Power> {
    return powerAPI.details()
}
