/*
 * Fetches system usage from systemAPI.usageDetails, returning its Response unchanged.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.system.Usage
import retrofit2.Response

internal suspend fun LeoInstance.systemUsageDetails(): Response<Usage> {
    return systemAPI.usageDetails()
}
