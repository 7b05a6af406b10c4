/*
 * Fetches Access details straight from accessAPI.details(), with the Retrofit response passed
 * through unchanged.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.access.Access
import retrofit2.Response

internal suspend fun LeoInstance.accessDetails(): Response<Access> = accessAPI.details()
