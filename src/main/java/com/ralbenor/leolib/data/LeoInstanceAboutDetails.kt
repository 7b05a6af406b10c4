/*
 * Fetches About details by delegating directly to aboutAPI.details(), returning the Retrofit
 * response as is.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.About
import retrofit2.Response

internal suspend fun LeoInstance.aboutDetails(): Response<About> = aboutAPI.details()
