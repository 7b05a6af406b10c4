/*
 * Fetches update details from updateAPI, returning its Response unchanged.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.Update
import retrofit2.Response

internal suspend fun LeoInstance.updateDetails(): Response<Update> = updateAPI.details()
