/*
 * Fetches remote-control details from remoteControlAPI, returning its Response unchanged.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.RemoteControl
import retrofit2.Response

internal suspend fun LeoInstance.remoteControlDetails(): Response<RemoteControl> = remoteControlAPI.details()
