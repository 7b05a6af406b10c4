/*
 * Returns the night mode endpoint's response unchanged, leaving status handling to callers.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.nightmode.NightMode
import retrofit2.Response

suspend fun LeoInstance.nightModeDetails() : Response<NightMode> {
    return nightModeAPI.details()
}
