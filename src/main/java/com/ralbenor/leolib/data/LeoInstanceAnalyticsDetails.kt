/*
 * Fetches Analytics details by delegating directly to analyticsAPI.details() without extra
 * handling.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.Analytics
import retrofit2.Response

internal suspend fun LeoInstance.analyticsDetails(): Response<Analytics> = analyticsAPI.details()
