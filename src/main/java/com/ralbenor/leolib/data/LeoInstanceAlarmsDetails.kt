/*
 * Lists the configured alarms by delegating to alarmsAPI.list(), returning its Retrofit response.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.alarm.Alarms
import retrofit2.Response

internal suspend fun LeoInstance.alarmsDetails(): Response<Alarms> = alarmsAPI.list()
