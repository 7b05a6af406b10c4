/*
 * Fetches system details from systemAPI, returning its Response unchanged.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.system.LeoSystem
import retrofit2.Response

internal suspend fun LeoInstance.systemDetails(): Response<LeoSystem> = systemAPI.details()
